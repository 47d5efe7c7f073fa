/*
 * Registers an ARouter provider at the unlock route, which keeps the context that the router
 * passes to init.
 */
package com.garneren.business.businessfingerprint;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/fingerprint/auth/unlock")
public class FingerprintUnlockProvider implements FingerprintProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }


}
