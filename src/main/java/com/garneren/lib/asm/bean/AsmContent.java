package com.garneren.lib.asm.bean;

/**
 * One piece of content dispatched by an AsmHandler. The key identifies repeated content; a null or
 * empty key means the content is never treated as a repeat.
 */
public class AsmContent {

    private String key;

    public AsmContent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
