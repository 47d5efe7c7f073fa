package com.garneren.business.ewallet.common.event;

/**
 * An event of the wallet's pages, posted through EventBus.
 */
public class BaseEvent {
}
