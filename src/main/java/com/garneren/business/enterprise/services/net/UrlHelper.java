package com.garneren.business.enterprise.services.net;

import com.garneren.lib.base.AppProxy;

public class UrlHelper {

  public static String buildUrl(String url) {
    String urlPrefix = AppProxy.getInstance().getHost();
    // The staging host is served through a different base host
    if (urlPrefix.equals("http://smt-stg.example")) {
      urlPrefix = "http://base.example";
    }
    // Only relative paths get the host prepended, e.g. "/a" becomes host + "/a"; http and https
    // URLs pass through unchanged.
    if (url == null || !url.startsWith("http://") && !url.startsWith("https://")) {
      url = urlPrefix + url;
    }

    return url;
  }

}
