/*
 * Contract for the reset screen. ResetPwdPresenter shows a success or error tip and then calls
 * showResult in both cases.
 */
package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.BaseView;

public interface ResetPwdView extends BaseView {
    void clearInput();

    void showResult();

    void showSuccessTip();

    void showErrorTip(String errorCode, String errorMsg);
}
