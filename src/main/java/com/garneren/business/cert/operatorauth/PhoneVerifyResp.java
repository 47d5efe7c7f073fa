/*
 * Gson result of phone verification. Here allowedAuthCount is a String, whereas OperatorAuthResp
 * holds it as an int.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

/*
 *@类描述：运营商手机号认证结果 返回值
 */


public class PhoneVerifyResp {


    @SerializedName("result")
    public String result;

    @SerializedName("description")
    public String description;

    @SerializedName("allowedAuthCount")
    public String allowedAuthCount;

}
