/*
 * Receives the two OperatorCertPresenter outcomes, sending the code and confirming it, each as a
 * success or a code-and-message failure.
 */
package com.garneren.business.cert.callback;

import com.garneren.business.cert.operatorauth.PhoneVerifyResp;

public interface OperatorCertCallback {

     void sendCertificationCodeSuccess();

     void sendCertificationCodeFail(String code,String msg);

     void confirmByOpertorSuccess(PhoneVerifyResp phoneVerifyResp);

     void confirmByOpertorFail(String code,String msg);
}
