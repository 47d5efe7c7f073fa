package pingan.speech.nlp;

import pingan.speech.base.ExBaseListener;

/**
 * Delivers partial results repeatedly until isLast is true.
 */
public interface PAUnderstanderMidResultListener extends ExBaseListener {
    /**
     * 返回语义理解的中间结果，每次返回都是上次识别结果的更新
     * @param resultJson 语义理解的识别结果的Json字符串
     * @param isLast 是否为最后一片数据的识别结果
     */
    void onResult(String resultJson, boolean isLast);
}
