package com.garneren.lib.newscenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news entry of a column.
 */
public class NewsItem implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    /**
     * Who published it.
     */
    @SerializedName("source")
    public String source;

    /**
     * Publication time, "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("issueDate")
    public String issueDate;

    /**
     * Picture urls, comma separated; empty when the entry has no picture.
     */
    @SerializedName("titlePicture")
    public String titlePicture;

    /**
     * The page with the whole article.
     */
    @SerializedName("detailLink")
    public String detailLink;
}
