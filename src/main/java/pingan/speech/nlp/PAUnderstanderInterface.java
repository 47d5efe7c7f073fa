package pingan.speech.nlp;

/**
 * Implementations offer three audio inputs (microphone via startListening, caller-supplied audio
 * via prepareWriteAudio, writeAudio and stopWriteAudio, and a recorded file via fileRecognizer),
 * while analyseText takes text alone. Integer results use 0 for success and a negative value for
 * failure.
 */
public interface PAUnderstanderInterface {

   /**
    * 用来检查是否正在监听
    * @return
    * true 正在监听；false 没有监听
    */
   boolean isListening();
   /**
    * 取消语义理解(文本理解/麦克风调用/文件调用/音频录制)
    */
   void cancel();
   /**
    * 停止语义理解(文本理解/麦克风调用/文件调用)
    */
   void destroy();
   /**
    * 设置语义理解参数
    * @param key 设置的key
    * @param value 设置的value
    * @return  true 成功，false 失败
    */
   boolean setParams(String key, String value);
   /**
    * 根据输入文本，返回语义理解结果
    * @param text 需要进行语义理解的文本
    * @param listener 识别结果回调函数
    * @return  0 成功，<0 失败
    */
   int analyseText(String text, PAUnderstanderResultListener listener);
   /**
    * 开始语义理解录音（麦克风回调）
    * @param listener 语义结果回调函数
    * @return  0 成功，<0 失败
    */
   int startListening(PAUnderstanderListener listener);
   /**
    * 开始语义理解录音（音频源回调）
    * @param listener 语义结果回调函数
    * @return  0 成功，<0 失败
    */
   int prepareWriteAudio(PAUnderstanderListener listener);

   /**
    * 开始音频数据语义理解
    * @param buffer 音频数据
    * @param off 位移
    * @param len 数据长度
    * @return  0 成功，<0 失败
    */
   int writeAudio(byte[] buffer, int off, int len);

   /**
    * 停止音频数据语义理解
    */
   void stopWriteAudio();

   /**
    * 开始语义理解录音（录制文件回调）
    * @param fileName 录音文件
    * @param listener 语义结果回调函数
    * @return  0 成功，<0 失败
    */
   int fileRecognizer(String fileName, PAUnderstanderListener listener);
   /**
    * 停止语义理解录音。调用此方法，SDK会等待录音结束。最后返回识别结果
    */
   void stopListening();

}
