package com.garneren.lib.workspace.bean;

/**
 * One news headline on the workspace, e.g. in the scrolling news card.
 */
public class NewsBean implements WorkspaceNewsItemBean {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
