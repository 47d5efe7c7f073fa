package com.garneren.business.ewallet.business;

/**
 * Why the password pages were opened (key_set_pwd_tag), and the verify type each sends.
 */
public class PwdTags {
    /**
     * Forgot the pay password: it is set again after the identity check.
     */
    public static final String FORGET = "fromForgetPwdTag";

    /**
     * The verify type sent with the identity check: "2" resets a forgotten password, "1" sets the
     * first one.
     */
    public static String getVerifyType(String pwdTag) {
        return FORGET.equals(pwdTag) ? "2" : "1";
    }
}
