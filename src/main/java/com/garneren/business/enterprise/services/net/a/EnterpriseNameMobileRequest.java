/*
 * Body of submitEnterprise, with private fields whose JSON keys are fixed by SerializedName.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class EnterpriseNameMobileRequest {
  @SerializedName("enterpriseName")
  private String enterpriseName;
  @SerializedName("mobileNo")
  private String mobileNo;

  /**
   * Takes the name, then the mobile number. EnterpriseMobileRequest takes the same two strings the
   * other way round, so switching between the types means swapping the arguments.
   */
  public EnterpriseNameMobileRequest(String enterpriseName, String mobileNo) {
    this.enterpriseName = enterpriseName;
    this.mobileNo = mobileNo;
  }
}
