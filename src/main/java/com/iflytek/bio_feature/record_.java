/*
 * Records audio through the shared IflyRecorder into an in-memory buffer and returns it
 * Speex-compressed. The calls go init_recorder, then start_record_data, then stop_record_data. The
 * listener appends each chunk to audioBuff and advances audioLen, which start resets and stop
 * reads.
 */
package com.iflytek.bio_feature;

import android.util.Log;

import com.iflytek.msc.JniSpeex;
import com.iflytek.msc.JniSpeexOut;
import com.iflytek.util.IflyRecorder;
import com.iflytek.util.IflyRecorderListener;

public class record_
{    
    private JniSpeexOut out;
    /**
     * A fixed buffer of 10 × 1024 × 1024 = 10485760 bytes; audio past its end is cut off, and the
     * buffer never grows.
     */
    private byte[] audioBuff = new byte[1024 * 1024 * 10];
    private int    audioLen;    
    
    private IflyRecorderListener IflyRecorderListener = new IflyRecorderListener() {
        public void OnReceiveBytes (byte[] audio, int ret)
        {
            // n shrinks to the free space left, so once the buffer is full, later chunks copy zero
            // bytes.
            int n = Math.min(audio.length, audioBuff.length - audioLen);
            System.arraycopy(audio, 0, audioBuff, audioLen, n);
            audioLen = audioLen + n;
        }
    };
    
    /**
     * speex压缩处理
     * @param buff PCM音频流
     * @return 压缩处理结果标识，0为成功，其他为异常
    */
    private int AudioEncode (byte[] buff)
    {
        // Each call opens a fresh encoder on out; once init succeeds, the encoder is closed
        // whether or not encoding fails, and the result is left in out.speexdata.
        int ret = JniSpeex.EncodeInit(1, out);
        if (ret!=0){
            return -1;
        }
        
        byte[] tempbuff = new byte[buff.length];
        System.arraycopy(buff, 0, tempbuff, 0, buff.length);
        ret = JniSpeex.Encode(out.handle, tempbuff, tempbuff.length, tempbuff.length, (short) 10, out);
        if (ret!= 0) {
            Log.e("iflytek", "speex压缩出现错误");
            JniSpeex.EncodeFini(out.handle);
            return -1;
        }
        JniSpeex.EncodeFini(out.handle);
        
        return 0;
    }

    /**
     * 初始化录音机，并且初始化 输出实例
    */
    public void init_recorder ()
    {        
        IflyRecorder.getInstance().initRecoder(16000, 2, 2, 1);
        
        out = new JniSpeexOut();
    }
    
    /**
     * 开始录音，音频流缓存在audioBuff中
    */
    public void start_record_data ()
    {
        audioLen = 0; 
        Log.e("iflytek", "录音开始");
        IflyRecorder.getInstance().startRecoder(IflyRecorderListener);
    } 
    
    /**
     * 停止录音，并且返回处理后的数据
     * @return speex压缩编码处理后的音频流
    */
    public byte[] stop_record_data ()
    {
        IflyRecorder.getInstance().stopRecorder();
        
        try {
            // Waits 100 ms after stopping before reading audioLen, giving late listener deliveries
            // time to arrive.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
                
        byte[] tempbuf = new byte[audioLen];
        System.arraycopy(audioBuff, 0, tempbuf, 0, audioLen);
        
        // Recordings over 16000 × 2 × 10 = 320000 bytes are rejected with null.
        if (audioLen>16000*2*10) {
            Log.e("iflytek", "录音过长");
            return null;
        }   

        int ret = AudioEncode(tempbuf);
        if (ret!=0) {
            Log.e("iflytek", "音频压缩异常");
            return null;
        }    

        // Returns the encoded buffer held by out.
        return out.speexdata;
    } 
}
