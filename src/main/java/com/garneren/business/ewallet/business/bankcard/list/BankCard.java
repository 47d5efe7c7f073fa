/*
 * Read-only card contract that both list adapters bind from; it is Serializable so card objects
 * can be stored or passed in serialized form.
 */
package com.garneren.business.ewallet.business.bankcard.list;

import java.io.Serializable;

public interface BankCard extends Serializable {

  String getBankId();

  String getBankName();

  String getBankType();

  String getCardNo();

  String getBankCode();

  String getCardAlias();

  String getCardTypeName();

  String getWaterMarkUrl();

  String getBgImageUrl();

  String getLogoUrl();

  String getIconUrl();

  boolean isSupported();
}
