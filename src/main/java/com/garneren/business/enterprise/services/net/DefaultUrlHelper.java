/*
 * Exposes one shared UrlHelper subclass instance through a static field, and the private
 * constructor blocks creating any others.
 */
package com.garneren.business.enterprise.services.net;

public final class DefaultUrlHelper extends UrlHelper {

  private DefaultUrlHelper() {

  }

  public static final DefaultUrlHelper instance = new DefaultUrlHelper();

}
