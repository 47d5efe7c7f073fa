package com.garneren.lib.net.resp;

/**
 * Stands for "no data": RxJava does not carry null, so a success without data is delivered as
 * this one instance.
 */
public class VoidObject {

    private static final VoidObject instance = new VoidObject();

    private VoidObject() {
    }

    public static VoidObject getInstance() {
        return instance;
    }
}
