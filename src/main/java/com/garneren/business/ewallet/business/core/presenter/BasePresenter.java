package com.garneren.business.ewallet.business.core.presenter;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.base.MvpPresenter;

/**
 * The presenter of an SMS code page: it sends the code.
 */
public abstract class BasePresenter<V extends BaseView> extends MvpPresenter<V> {

    public abstract void sendVerifyCode();
}
