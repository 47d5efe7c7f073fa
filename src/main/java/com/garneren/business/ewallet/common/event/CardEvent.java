package com.garneren.business.ewallet.common.event;

import com.garneren.business.ewallet.business.bankcard.model.BankCard;

import java.util.List;

/**
 * The member's cards after one was bound.
 */
public class CardEvent extends BaseEvent {
    public final List<BankCard> cards;

    public CardEvent(List<BankCard> cards) {
        this.cards = cards;
    }
}
