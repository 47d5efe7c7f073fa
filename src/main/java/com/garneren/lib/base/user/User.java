package com.garneren.lib.base.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The stored user record, as the sign-in call returns it. The JSON names are also the keys that
 * getUserInfo(key) / getUserProperty(key) read. A User without a token is a signed-out user.
 */
public class User implements IUser, IUserInfo, Serializable {

    @SerializedName("token")
    public String token;

    @SerializedName("userID")
    public String userId;

    @SerializedName("mobileNo")
    public String mobileNo;

    /**
     * Real name; empty until certified.
     */
    @SerializedName("userName")
    public String userName;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("nickNameStatus")
    public String nickNameStatus;

    @SerializedName("headImg")
    public String headImg;

    @SerializedName("sex")
    public String sex;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("idCard")
    public String idCard;

    /**
     * Comma-separated certification types passed, e.g. "1,4"; empty when not certified.
     */
    @SerializedName("certificationType")
    public String certType;

    @SerializedName("payAccountId")
    public String payAccountId;

    /**
     * Adds one certification type to certType, once.
     */
    public void addCertType(String type) {
        if (TextUtils.isEmpty(certType)) {
            certType = type;
        } else if (!("," + certType + ",").contains("," + type + ",")) {
            certType = certType + "," + type;
        }
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public boolean isCertified() {
        return !TextUtils.isEmpty(certType);
    }

    @Override
    public IUserInfo getUserInfo() {
        return this;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCertType() {
        return certType;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getNickNameStatus() {
        return nickNameStatus;
    }

    @Override
    public String getHeadImg() {
        return headImg;
    }

    @Override
    public String getSex() {
        return sex;
    }
}
