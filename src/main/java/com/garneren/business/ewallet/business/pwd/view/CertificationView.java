/*
 * Callbacks for the verification flow: navigateToNext on success, showError on failure.
 */
package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.BaseView;

public interface CertificationView extends BaseView {
    void navigateToNext();

    void showError(String errorCode, String errorMsg);
}
