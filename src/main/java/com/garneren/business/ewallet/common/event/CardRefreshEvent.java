package com.garneren.business.ewallet.common.event;

/**
 * The member's cards changed: the card list reloads.
 */
public class CardRefreshEvent extends BaseEvent {
}
