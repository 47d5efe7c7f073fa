package com.garneren.lib.net;

/**
 * A BaseResp answer whose code is not 200: the server's code and msg.
 */
public class ApiError extends RuntimeException {

    private final int code;
    private final String msg;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
