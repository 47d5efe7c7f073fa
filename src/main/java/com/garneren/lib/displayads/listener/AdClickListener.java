package com.garneren.lib.displayads.listener;

import com.garneren.lib.displayads.bean.AdsBean;

/**
 * Told when the user taps a popup ad.
 */
public interface AdClickListener {

    void onAdClick(AdsBean adsBean);
}
