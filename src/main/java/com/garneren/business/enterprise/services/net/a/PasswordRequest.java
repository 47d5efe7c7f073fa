/*
 * Wraps one password under the key password as the body of verifyPassword.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class PasswordRequest {
  @SerializedName("password")
  public String password;

  public PasswordRequest(String password) {
    this.password = password;
  }
}
