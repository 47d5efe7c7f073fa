/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central. The business scenes to prepare keys for.
 */
package com.tencent.soter.wrapper.wrap_task;

public class InitializeParam {
    private int[] scenes = new int[0];

    private InitializeParam() {
    }

    public int[] getScenes() {
        return scenes;
    }

    public static class InitializeParamBuilder {
        private final InitializeParam param = new InitializeParam();

        public InitializeParamBuilder setScenes(int... scenes) {
            param.scenes = scenes;
            return this;
        }

        public InitializeParam build() {
            return param;
        }
    }
}
