package com.garneren.business.ewallet.base;

/**
 * A wallet page with one presenter; see BaseActivity3.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity3<P> {
}
