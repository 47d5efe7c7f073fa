package com.ralrazo.businessstep.lib;

/**
 * 步数变化回调
 */
public interface StepListener {
    /**
     * 当日总步数变化
     */
    void onStepCountChanged(int steps);

    /**
     * 日期变化，步数已清零
     */
    void onStepsReset();
}
