/*
 * Body of login: the login name and password plus verifyCode and verifyId.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

  @SerializedName("loginName")
  public String loginName;
  @SerializedName("password")
  public String password;
  @SerializedName("verifyCode")
  public String verifyCode;
  @SerializedName("verifyId")
  public String verifyId;

  /**
   * Arguments follow the field order, and all four are plain strings, so swapped arguments still
   * compile.
   */
  public LoginRequest(String loginName, String password, String verifyCode, String verifyId) {
    this.loginName = loginName;
    this.password = password;
    this.verifyCode = verifyCode;
    this.verifyId = verifyId;
  }
}
