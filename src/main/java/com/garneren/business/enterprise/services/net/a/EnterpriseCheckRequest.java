/*
 * Has only the default constructor, so set enterpriseName and mobileNo before sending it with
 * checkEnterprise.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class EnterpriseCheckRequest {

  @SerializedName("enterpriseName")
  public String enterpriseName;
  @SerializedName("mobileNo")
  public String mobileNo;

}
