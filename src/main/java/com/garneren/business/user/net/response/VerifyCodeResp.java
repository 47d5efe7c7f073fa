package com.garneren.business.user.net.response;

/**
 * Answer of /api/platform/user/sendVerifyCode: the code was sent.
 */
public class VerifyCodeResp extends SmsCodeResp {
}
