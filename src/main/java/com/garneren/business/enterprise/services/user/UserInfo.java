/*
 * User record served by SessionManager: mostly getters, with setUserId and save as the only
 * members that change anything; save returns a boolean.
 */
package com.garneren.business.enterprise.services.user;

/**
 * Description: 用户信息
 */
public interface UserInfo {

    String getUserId();
    void setUserId(String userId);
    String getToken();
    String getDepartmentName();
    String getRoleName();
    String getContactMobile();
    String getEmail();
    String getContactName();
    String getLoginName();
    String getCertification_level();
    String getEnterpriseName();
    String getHeadImageUrl();
    String getLegalRepresentative();
    boolean save();
}
