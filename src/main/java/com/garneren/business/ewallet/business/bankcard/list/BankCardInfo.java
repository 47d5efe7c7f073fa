package com.garneren.business.ewallet.business.bankcard.list;

/**
 * A card the card lists show: the bound cards and the supported banks alike.
 */
public interface BankCardInfo extends BankCard {
}
