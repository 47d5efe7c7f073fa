package com.garneren.business.ewallet.business.account;

/**
 * The wallet member in use, kept in memory: set by PASCPay when the wallet is opened or asked to
 * pay, and by the account queries.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private String memberNo;
    private String userId;
    private String token;
    private String name;
    private String phone;
    private String appId;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    /**
     * The member's id on the wallet's server: the member number unless a profile gave another.
     */
    public String getUserId() {
        return userId != null ? userId : memberNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Forgets the member (sign-out of the wallet).
     */
    public void clear() {
        memberNo = null;
        userId = null;
        token = null;
        name = null;
        phone = null;
    }
}
