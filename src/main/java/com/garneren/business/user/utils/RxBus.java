/*
 * Returns the shared RxJava io scheduler, on which EventUtils runs its events through
 * scheduleDirect.
 */
package com.garneren.business.user.utils;

import io.reactivex.Scheduler;

public final class RxBus {
    public static Scheduler getInstance() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
