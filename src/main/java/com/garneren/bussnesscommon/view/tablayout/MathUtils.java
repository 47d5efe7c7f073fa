package com.garneren.bussnesscommon.view.tablayout;

public class MathUtils {

    /**
     * 保证取值 在 min 和 max 之间
     */
    public static float constrain(float amount, float min, float max) {
        // Returns min when amount is below it, max when above it, else amount; for example
        // constrain(1.3f, 0f, 1f) gives 1f. A NaN amount fails both tests and comes back
        // unchanged.
        return amount < min ? min : amount > max ? max : amount;
    }

}
