package com.garneren.business.ewallet.business.core.mvp;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.lib.base.util.ToastUtils;

/**
 * A presenter whose request shows the view's loading until it answers.
 */
public class BasePresenter<V extends BaseView> extends MvpPresenter<V> {

    /**
     * loaded: the request answered, so the loading goes.
     */
    protected void setLoading(boolean loaded) {
        if (loaded && getView() != null) {
            getView().dismissLoading();
        }
    }

    protected void handleError(String code, String message) {
        if (getView() != null) {
            getView().dismissLoading();
        }
        ToastUtils.showToast(message);
    }
}
