/*
 * Proxy interface whose annotated method looks up the update service route.
 */
package com.pingan.smt.router.ota;

import com.garneren.lib.router.annotation.RoutePath;

/**
 * 统一stub
 */
public interface OtaServiceProvider {
    @RoutePath("/ota/update/service")
    OtaUpdateService getUpdateService();
}
