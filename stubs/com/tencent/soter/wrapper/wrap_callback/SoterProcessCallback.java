/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central.
 */
package com.tencent.soter.wrapper.wrap_callback;

public interface SoterProcessCallback<T extends SoterProcessResultBase> {
    void onResult(T result);
}
