package pingan.speech.nlp;

import pingan.speech.base.ExBaseListener;

/**
 * 语义理解回调。
 *
 */
public interface PAUnderstanderResultListener extends ExBaseListener {

    /**
     * 语义理解结果回调
     * @param result 语义理解结果
     */
	void onResult(String result);

      /**
       * 语义理解异常回调。对于音频获取异常时，无法继续运行
       *
       * @param errorCode 异常族。1# 是远端服务返回异常；2# 是SDK异常
       * @param errorMessage 语义理解出错返回信息
       */
	void onError(int errorCode,String errorMessage);
	
}
