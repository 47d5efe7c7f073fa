package com.garneren.business.paservice.core;

import android.content.Context;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;

/**
 * Car services (e.g. "chejiapinggu" valuation, "nianjiandaiban" annual inspection), as partner
 * H5 pages.
 */
public class CarService {

    public void open(Context context, String service) {
        HybridManager.getInstance().openUrl(context,
                AppProxy.getInstance().getH5Host() + "/app/feature/paservice/#/car/" + service);
    }
}
