package com.garneren.business.user.net.response;

/**
 * An SMS code was sent.
 */
public class SmsCodeResp {
}
