package com.garneren.lib.workspace.bean;

/**
 * One announcement; url is the page that shows it.
 */
public class AnnouncementItemBean {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
