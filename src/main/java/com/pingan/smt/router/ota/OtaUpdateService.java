/*
 * ARouter provider contract for starting an app update; the callback reports only success or
 * failure, with no detail.
 */
package com.pingan.smt.router.ota;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface OtaUpdateService extends IProvider {

    void startUpdate(Context context, OtaUpdateCallback updateCallback);

    interface OtaUpdateCallback {
        void onUpdateSuccess();

        void onUpdateError();
    }
}
