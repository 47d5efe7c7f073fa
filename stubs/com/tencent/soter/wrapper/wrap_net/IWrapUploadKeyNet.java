/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central. Network hook that uploads a prepared key; callers here pass none.
 */
package com.tencent.soter.wrapper.wrap_net;

public interface IWrapUploadKeyNet {
}
