/*
 * Callback that receives the full response of a request whose code was not the success code.
 */
package com.garneren.business.enterprise.services.net.rx;

import com.garneren.lib.net.resp.BaseV2Resp;

public interface NetErrorListener {
    public void notifyErrorNet(BaseV2Resp baseV2Resp);
}
