/*
 * Body of resetPassword: the new password and its confirmation, the operate code and the
 * enterprise name.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {
  @SerializedName("password")
  public String password;
  /**
   * Here the key is confirmPassword, while ChangePasswordRequest sends confirPassword, so the two
   * classes are not interchangeable.
   */
  @SerializedName("confirmPassword")
  public String confirmPassword;
  @SerializedName("operateCode")
  public String operateCode;
  @SerializedName("enterpriseName")
  public String enterpriseName;

  public ResetPasswordRequest(String password, String confirmPassword, String operateCode, String enterpriseName) {
    this.password = password;
    this.confirmPassword = confirmPassword;
    this.operateCode = operateCode;
    this.enterpriseName = enterpriseName;
  }
}
