/*
 * Callbacks for PwdCheckPresenter: the fetched return code on success, or an error code and
 * message.
 */
package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.BaseView;

public interface PwdCheckView extends BaseView {
    void showReturnCode(String returnCode);

    void showCheckError(String errorCode, String errorMsg);
}
