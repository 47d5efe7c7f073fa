/*
 * Carries the old password, the new password, its confirmation and the user id for changePassword.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
  @SerializedName("oldPassword")
  public String oldPassword;
  @SerializedName("password")
  public String password;
  /**
   * The key confirPassword differs from the field name. Renaming the field leaves the key
   * unchanged, while editing this key changes what is sent.
   */
  @SerializedName("confirPassword")
  public String confirmPassword;
  @SerializedName("userId")
  public String userId;

  public ChangePasswordRequest(String oldPassword, String password, String confirmPassword, String userId) {
    this.oldPassword = oldPassword;
    this.password = password;
    this.confirmPassword = confirmPassword;
    this.userId = userId;
  }
}
