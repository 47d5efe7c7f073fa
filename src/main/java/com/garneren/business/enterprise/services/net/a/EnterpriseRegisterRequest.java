/*
 * Carries all nine registration values for registerEnterprise, each public field mapped by
 * SerializedName to a JSON key equal to its own name.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class EnterpriseRegisterRequest {
  @SerializedName("enterpriseName")
  public String enterpriseName;
  @SerializedName("enterpriseType")
  public String enterpriseType;
  @SerializedName("userName")
  public String userName;
  /**
   * The constructor stores loginPassword unchanged; nothing in this class encodes it.
   */
  @SerializedName("loginPassword")
  public String loginPassword;
  @SerializedName("contactName")
  public String contactName;
  @SerializedName("email")
  public String email;
  @SerializedName("contactMobile")
  public String contactMobile;
  @SerializedName("verificationCode")
  public String verificationCode;
  @SerializedName("registeredAddress")
  public String registeredAddress;

  /**
   * All nine arguments are strings in field order, so the compiler cannot catch two swapped
   * arguments, such as userName and contactName; check the order at each call.
   */
  public EnterpriseRegisterRequest(String enterpriseName, String enterpriseType, String userName, String loginPassword, String contactName, String
      email, String contactMobile, String verificationCode, String registeredAddress) {
    this.enterpriseName = enterpriseName;
    this.enterpriseType = enterpriseType;
    this.userName = userName;
    this.loginPassword = loginPassword;
    this.contactName = contactName;
    this.email = email;
    this.contactMobile = contactMobile;
    this.verificationCode = verificationCode;
    this.registeredAddress = registeredAddress;
  }
}
