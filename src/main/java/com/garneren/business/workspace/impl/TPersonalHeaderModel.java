package com.garneren.business.workspace.impl;

/**
 * What the personal header of the mine page shows: the user's head image (a remote image with a
 * local fallback), name, real-name state (icon and title) and the login prompt.
 */
public class TPersonalHeaderModel {
    private String personName;
    private int authIconUrl;
    private String authTitle;
    private String imgUrl;
    private int imgRes;
    private String logintitle;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * Drawable resource of the real-name state icon.
     */
    public int getAuthIconUrl() {
        return authIconUrl;
    }

    public void setAuthIconUrl(int authIconUrl) {
        this.authIconUrl = authIconUrl;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    /**
     * Address of the head image; null when the user has none.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Drawable resource of the head image, shown while imgUrl loads or when it is absent.
     */
    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getLogintitle() {
        return logintitle;
    }

    public void setLogintitle(String logintitle) {
        this.logintitle = logintitle;
    }
}
