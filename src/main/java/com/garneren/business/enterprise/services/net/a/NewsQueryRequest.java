/*
 * Body of queryNews.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class NewsQueryRequest {
  @SerializedName("newsType")
  public String newsType;
  /**
   * pageNum and pageSize are strings, so numbers must be converted first, for example
   * String.valueOf(1) and String.valueOf(20).
   */
  @SerializedName("pageNum")
  public String pageNum;
  @SerializedName("pageSize")
  public String pageSize;

  public NewsQueryRequest(String newsType, String pageNum, String pageSize) {
    this.newsType = newsType;
    this.pageNum = pageNum;
    this.pageSize = pageSize;
  }
}
