package com.garneren.business.ewallet.common.event;

/**
 * A payment (recharge) went through: the pages that led to it close.
 */
public class PaySuccessEvent extends BaseEvent {
}
