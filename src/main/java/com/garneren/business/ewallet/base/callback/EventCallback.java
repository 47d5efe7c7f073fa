package com.garneren.business.ewallet.base.callback;

import com.garneren.business.ewallet.common.event.BaseEvent;

/**
 * A page's handler of the wallet events (EventBus) posted while it is alive.
 */
public interface EventCallback {
    void onEvent(BaseEvent event);
}
