package com.garneren.business.ewallet.common.event;

/**
 * A bank card was bound: the add-card pages close.
 */
public class CardAddedEvent extends BaseEvent {
}
