/*
 * Holds the values for bindEnterprise in private fields without SerializedName, so a Gson
 * converter would use the field names as JSON keys.
 */
package com.garneren.business.enterprise.services.net.a;

public class EnterpriseBindRequest {
  private String verificationCode;
  private String mobileNo;
  private String enterpriseName;

  public EnterpriseBindRequest(String verificationCode, String mobileNo, String enterpriseName) {
    this.verificationCode = verificationCode;
    this.mobileNo = mobileNo;
    this.enterpriseName = enterpriseName;
  }
}
