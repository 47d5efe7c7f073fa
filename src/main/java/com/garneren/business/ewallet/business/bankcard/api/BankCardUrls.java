/*
 * Builds absolute endpoint URLs by appending a fixed path to ApiConfig.baseUrl(), which is read
 * again on each call so a changed base takes effect at once.
 */
package com.garneren.business.ewallet.business.bankcard.api;

import com.garneren.business.ewallet.business.common.ApiConfig;

public class BankCardUrls {

  public static String listBankUrl() {
    String baseUrl = ApiConfig.baseUrl();
    // Paths have no leading slash, so the base URL must end with one; for example, a base of host/
    // gives host/api/list_bank.
    return baseUrl + "api/list_bank";
  }

  public static String bindCardListUrl() {
    String baseUrl = ApiConfig.baseUrl();
    return baseUrl + "api/unionquickpay/getBindCardList";
  }

  public static String bindCardUrl() {
    String baseUrl = ApiConfig.baseUrl();
    return baseUrl + "api/bind_card_mbr";
  }

  public static String validateBankCardUrl() {
    String baseUrl = ApiConfig.baseUrl();
    return baseUrl + "api/bind_card_valid_mbr";
  }

  public static String jumpBindCardPageUrl() {
    String baseUrl = ApiConfig.baseUrl();
    return baseUrl + "api/unionquickpay/jumpBindCardPage";
  }

  public static String sendSmsUrl() {
    String baseUrl = ApiConfig.baseUrl();
    return baseUrl + "api/unionquickpay/sendMsg";
  }

  public static String unbindCardUrl() {
    String baseUrl = ApiConfig.baseUrl();
    return baseUrl + "api/unionquickpay/unbindCard";
  }
}
