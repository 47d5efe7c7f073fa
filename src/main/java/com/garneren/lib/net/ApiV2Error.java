package com.garneren.lib.net;

/**
 * A BaseV2Resp answer whose code is not "200": the server's code and msg.
 */
public class ApiV2Error extends RuntimeException {

    private final String code;
    private final String msg;

    public ApiV2Error(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
