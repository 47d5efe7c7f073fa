/*
 * Wraps the one contact mobile sent by queryContact; set the field after construction.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class ContactMobileRequest {

  @SerializedName("contactMobile")
  public String contactMobile;

}
