/*
 * Body of checkEnterpriseMobile.
 */
package com.garneren.business.enterprise.services.net.a;

public class EnterpriseMobileRequest {
  private String enterpriseName;
  private String mobileNo;

  /**
   * Takes mobileNo first, the reverse of the field order and of EnterpriseNameMobileRequest.
   */
  public EnterpriseMobileRequest(String mobileNo, String enterpriseName) {
    this.enterpriseName = enterpriseName;
    this.mobileNo = mobileNo;
  }
}
