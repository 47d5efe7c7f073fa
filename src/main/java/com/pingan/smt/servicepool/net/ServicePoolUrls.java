/*
 * Holds the full address of the service pool list endpoint, built from the host once, when the
 * class loads.
 */
package com.pingan.smt.servicepool.net;

import com.garneren.lib.base.AppProxy;

public class ServicePoolUrls {

    public final static String findListUrl = AppProxy.getInstance().getHost() +
            "/api/app/servicePools/findListForApp.do";

}
