package com.garneren.lib.workspace.bean;

import java.util.Objects;

/**
 * One banner picture: what it shows and where a tap leads. Two banners with the same fields are
 * equal, so a page can tell whether a newly loaded list differs from the one it shows.
 */
public class BannerBean {

    private String id;
    private String picName;
    private String picUrl;
    private String picSkipUrl;
    private String serviceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicSkipUrl() {
        return picSkipUrl;
    }

    public void setPicSkipUrl(String picSkipUrl) {
        this.picSkipUrl = picSkipUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerBean that = (BannerBean) o;
        return Objects.equals(id, that.id)
                && Objects.equals(picName, that.picName)
                && Objects.equals(picUrl, that.picUrl)
                && Objects.equals(picSkipUrl, that.picSkipUrl)
                && Objects.equals(serviceId, that.serviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, picName, picUrl, picSkipUrl, serviceId);
    }
}
