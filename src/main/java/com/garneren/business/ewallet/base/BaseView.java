package com.garneren.business.ewallet.base;

import android.support.v4.app.FragmentActivity;

/**
 * What a presenter asks of its page.
 */
public interface BaseView {
    FragmentActivity getActivity();

    void showLoading(String tag);

    void dismissLoading();
}
