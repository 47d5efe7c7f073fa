package com.garneren.business.push.event;

/**
 * The newest message of the user's message box, for the message center's row: its title, its text
 * (lastedMessage) and when it was sent (epoch milliseconds).
 */
public class MessageEvent {
    public String messageTitle;
    public String lastedMessage;
    public long updateTime;
}
