/*
 * Gson-mapped response holding a captcha image value under "img" and its "verifyId"; only the
 * image has a getter.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class CaptchaBean {
    @SerializedName(value = "img")
    public String img;
    @SerializedName(value = "verifyId")
    public String verifyId;

    public String getImg() {
        return img;
    }
}
