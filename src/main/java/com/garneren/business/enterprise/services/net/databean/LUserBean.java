/*
 * Holds the logged-in user's session and profile as Gson parses them from JSON. As a DBFlow
 * BaseModel, the same object is stored in and loaded from the LUserBean table through
 * LUserBeanAdapter. It implements UserInfo, so callers can read the profile through that
 * interface's getters. userId is the table's primary key, so saving two beans with the same userId
 * targets one row.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.enterprise.services.user.UserInfo;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class LUserBean extends BaseModel implements UserInfo, Serializable {



    @SerializedName("loginName")
    private String loginName;
    @SerializedName("userId")
    private String userId;
    @SerializedName("token")
    private String token;
    /**
     * LUserBeanAdapter maps no column to this field, so a bean loaded from the database has a null
     * permission list.
     */
    @SerializedName("permission")
    private List<String> permission;
    @SerializedName("roleName")
    private String roleName;
    @SerializedName("departmentName")
    private String departmentName;
    @SerializedName("enterpriseName")
    private String enterpriseName;
    @SerializedName("contactName")
    private String contactName;
    @SerializedName("contactMobile")
    private String contactMobile;
    /**
     * Unlike the other keys, this JSON key uses an underscore, and the database column keeps the
     * same name.
     */
    @SerializedName("certification_level")
    private String certification_level;
    @SerializedName("lisence")
    private String lisence;
    @SerializedName("legalRepresentative")
    private String legalRepresentative;
    @SerializedName("email")
    private String email;
    @SerializedName("headImageUrl")
    private String headImageUrl;
    @SerializedName("idNo")
    private String idNo;


    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    @Override
    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getLisence() {
        return lisence;
    }

    public void setLisence(String lisence) {
        this.lisence = lisence;
    }

    @Override
    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    @Override
    public String getEnterpriseName() {
        return enterpriseName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    @Override
    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getCertification_level() {
        return certification_level;
    }

    public void setCertification_level(String certification_level) {
        this.certification_level = certification_level;
    }

    @Override
    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    @Override
    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


    /**
     * getUserName and setUserName read and write the same loginName field as getLoginName and
     * setLoginName, so the two pairs are interchangeable.
     */
    public String getUserName() {
        return loginName;
    }

    public void setUserName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getPermission() {
        return permission;
    }

    public void setPermission(List<String> permission) {
        this.permission = permission;
    }


    /**
     * Delegates to BaseModel.save, which writes through this table's adapter; the override adds
     * nothing of its own.
     */
    @Override
    public boolean save() {
        return super.save();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * userId is the primary key that every update and delete matches on, so changing it on a saved
     * bean makes the next write address a different row.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
