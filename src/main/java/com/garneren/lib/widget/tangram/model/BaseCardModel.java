package com.garneren.lib.widget.tangram.model;

/**
 * One entry of a card list: an icon, a title and a line of detail.
 */
public class BaseCardModel {

    private String iconUrl;
    private String title;
    private String subTitle;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
