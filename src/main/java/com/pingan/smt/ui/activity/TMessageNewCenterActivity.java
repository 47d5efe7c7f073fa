/*
 * Reuses the message center under this router path. The only change is that each update event
 * shows the message title as its latest-message text before the parent handles the event.
 */
package com.pingan.smt.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.push.activity.MessageNewCenterActivity;
import com.garneren.business.push.event.MessageEvent;

@Route(path = "/app/center/main_my")
public class TMessageNewCenterActivity extends MessageNewCenterActivity {
    @Override
    public void msgUpdateTimeTextEvent(MessageEvent messageEvent) {
        // 最新消息统一显示为消息标题
        messageEvent.lastedMessage = messageEvent.messageTitle;
        super.msgUpdateTimeTextEvent(messageEvent);
    }
}
