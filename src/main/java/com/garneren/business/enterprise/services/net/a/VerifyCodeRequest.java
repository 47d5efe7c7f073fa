/*
 * Body of sendVerifyCode, pairing a mobile number with a verification code under keys that match
 * the field names.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeRequest {
  @SerializedName("mobileNo")
  public String mobileNo;
  @SerializedName("verificationCode")
  public String verificationCode;

  public VerifyCodeRequest(String mobileNo, String verificationCode) {
    this.mobileNo = mobileNo;
    this.verificationCode = verificationCode;
  }
}
