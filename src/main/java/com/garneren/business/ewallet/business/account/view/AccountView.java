/*
 * Callbacks of AccountPresenter: the profile on success, or the server's error code and message.
 */
package com.garneren.business.ewallet.business.account.view;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.business.account.net.response.UserProfileResponse;

public interface AccountView extends BaseView {
    void showUserProfile(UserProfileResponse response);

    void showAccountError(String errorCode, String errorMsg);
}
