package com.garneren.business.ewallet.common.event;

/**
 * The balance changed: the pages showing it reload.
 */
public class RefreshEvent extends BaseEvent {
}
