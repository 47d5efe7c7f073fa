/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central.
 */
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessKeyPreparationResult extends SoterProcessResultBase {
    public SoterProcessKeyPreparationResult(int errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
