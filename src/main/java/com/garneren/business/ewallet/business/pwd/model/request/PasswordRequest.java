/*
 * Gson request body carrying a member number, a password and a return code, all set by the
 * constructor and serialized under matching JSON keys.
 */
package com.garneren.business.ewallet.business.pwd.model.request;

import com.google.gson.annotations.SerializedName;

public class PasswordRequest {

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("password")
    public String password;

    @SerializedName("returnCode")
    public String returnCode;

    public PasswordRequest(String memberNo, String password, String returnCode) {
        this.memberNo = memberNo;
        this.password = password;
        this.returnCode = returnCode;
    }
}
