/*
 * Request body for rating a hall and reporting an error about it. It carries a score, comment text
 * and tags, the error description, images and reason, and the device model, app version and OS
 * version. Gson writes each public field under its @SerializedName key.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class ErrorReportReq {

    @SerializedName("hallId")
    public int hallId; // 大厅id

    @SerializedName("commentScore")
    public int commentScore; // 评分

    @SerializedName("commentContent")
    public String commentContent; // 内容

    @SerializedName("commentOption")
    public String commentOption; // 标签项目

    @SerializedName("errorContent")
    public String errorContent; // 反馈内容

    /**
     * Images travel as one String rather than a list.
     */
    @SerializedName("errorImgs")
    public String errorImgs; // 反馈图片

    @SerializedName("errorReason")
    public String errorReason; // 反馈原因

    @SerializedName("phoneType")
    public String phoneType; // 机型

    @SerializedName("appVersion")
    public String appVersion; // app版本号

    @SerializedName("systemVersion")
    public String systemVersion; // 系统版本
}
