/*
 * Registers a degrade handler with ARouter under its own route path; ARouter calls onLost with the
 * postcard of a navigation whose target cannot be found.
 */
package com.pingan.smt.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

/**
 * 路由降级
 */
@Route(path = "/pascDegrade/path/degrade/")
public class RouteDegradeService implements DegradeService {

    @Override
    public void onLost(Context context, Postcard postcard) {
    }

    @Override
    public void init(Context context) {

    }
}
