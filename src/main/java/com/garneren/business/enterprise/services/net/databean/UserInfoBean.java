/*
 * Receives a user profile from JSON through Gson, which fills the private fields directly because
 * there are no setters; callers read it through getters only. Unlike LUserBean, the login name
 * arrives under the userName key, and there is no token, userId or permission list.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
    /**
     * userName	用户登录名
     * contactName联系人名
     * enterpriseName	企业名称
     * lisence	营业执照
     * legalRepresentative	法人代表
     * headImageUrl	企业头像
     * idNo 法人代表身份证号
     * certification_level 认证等级
     * contactMobile 联系人手机
     */

    @SerializedName("userName")
    private String userName;
    @SerializedName("contactName")
    private String contactName;
    @SerializedName("enterpriseName")
    private String enterpriseName;
    @SerializedName("lisence")
    private String lisence;
    @SerializedName("legalRepresentative")
    private String legalRepresentative;
    @SerializedName("idNo")
    private String idNo;
    @SerializedName("certification_level")
    private String certification_level;
    @SerializedName("contactMobile")
    private String contactMobile;
    @SerializedName("headImageUrl")
    private String headImageUrl;

    public String getCertification_level() {
        return certification_level;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public String getContactName() {
        return contactName;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getLisence() {
        return lisence;
    }

    /**
     * Reads the same certification_level field as getCertification_level, so the two getters
     * always agree.
     */
    public String getCertLevel() {
        return certification_level;
    }

    public String getContactMobile() {
        return contactMobile;
    }


    /**
     * Holds the value sent under the userName key; LUserBean keeps the equivalent value under
     * loginName.
     */
    public String getUserName() {
        return userName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }
}
