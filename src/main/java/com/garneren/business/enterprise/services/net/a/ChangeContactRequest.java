/*
 * Carries the new contact mobile together with a verification code and an operate code as the body
 * of changeContactMobile; the JSON keys match the field names.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class ChangeContactRequest {
  @SerializedName("newContactMobile")
  public String newContactMobile;
  @SerializedName("verificationCode")
  public String verificationCode;
  @SerializedName("operateCode")
  public String operateCode;

  public ChangeContactRequest(String newContactMobile, String verificationCode, String operateCode) {
    this.newContactMobile = newContactMobile;
    this.verificationCode = verificationCode;
    this.operateCode = operateCode;
  }
}
