/*
 * Receives the enterprise info fetched by LegalUserManager.startFaceVerify, or the error code and
 * message when that request fails.
 */
package com.garneren.business.enterprise.services.callback;

import com.garneren.business.enterprise.services.net.databean.UserInfoBean;

public interface ServiceCallback {
    void onSuccess(UserInfoBean userInfoBean);
    void onFailed(String errorCode,String message);
}
