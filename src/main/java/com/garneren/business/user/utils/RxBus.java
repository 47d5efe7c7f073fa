package com.garneren.business.user.utils;

import io.reactivex.u;

public final class RxBus {
    /**
     * Returns whatever io.reactivex.e.a_2.Rp() returns, which is the same value UserNetwork passes
     * to d.
     */
    public static u getInstance() {
        return io.reactivex.e.a_2.Rp();
    }
}
