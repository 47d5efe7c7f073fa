/*
 * Holds the text and image of a company card; callers fill it through the setters and read it back
 * by string key through optValue, which ValueProvider requires.
 */
package com.garneren.business.enterprise.services.net.databean;

import android.text.TextUtils;

import com.garneren.lib.widget.tangram.model.ValueProvider;

public class CompanyCardBean implements ValueProvider {
    private String companyName;
    private String companyDes;
    private String companyLeft;
    private String companyRight;
    private String imgUrl;
    private int imgRes;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyDes(String companyDes) {
        this.companyDes = companyDes;
    }

    public void setCompanyLeft(String companyLeft) {
        this.companyLeft = companyLeft;
    }

    public void setCompanyRight(String companyRight) {
        this.companyRight = companyRight;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    /**
     * Keys are matched case-sensitively. The four text keys are lower case, the image key is
     * imgUrl, and any other key gives null. For the image key, a null or empty imgUrl falls back
     * to the boxed imgRes: with imgUrl unset and imgRes set to 7, the result is the Integer 7
     * rather than a String.
     */
    @Override
    public Object optValue(String key) {
        if ("companyname".equals(key)) {
            return companyName;
        } else if ("companydes".equals(key)) {
            return companyDes;
        } else if ("companyleft".equals(key)) {
            return companyLeft;
        } else if ("companyright".equals(key)) {
            return companyRight;
        } else if ("imgUrl".equals(key)) {
            return TextUtils.isEmpty(imgUrl)?imgRes:imgUrl;
        }
        return null;
    }
}
