package com.garneren.business.paservice.core;

import android.content.Context;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;

/**
 * Bill payment pages of the partner, by type: 0 water, 1 electricity, 2 phone charge, 4 data.
 */
public class PayService {

    public void pay(Context context, int type) {
        HybridManager.getInstance().openUrl(context,
                AppProxy.getInstance().getH5Host() + "/app/feature/paservice/#/pay?type=" + type);
    }
}
