package com.garneren.business.workspace.bean;

/**
 * Result of a background business call: whether it succeeded and the data it produced.
 */
public class BizModel<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
