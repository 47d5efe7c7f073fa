package com.garneren.business.ewallet.common.event;

/**
 * The card and password flows are done or given up: their pages close.
 */
public class CloseEvent extends BaseEvent {
}
