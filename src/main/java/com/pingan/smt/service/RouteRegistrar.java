/*
 * Registers nine route keys with the singleton handler registry, binding each key to a new handler
 * instance created during the call.
 */
package com.pingan.smt.service;

import com.garneren.lib.router.HandlerRegistry;

public class RouteRegistrar {
    public static void registerAll() {
        // The three KeyId entries bind the web page handler, the event bus poster and the external
        // app launcher. The remaining keys each bind a handler for one fixed screen or dialog.
        HandlerRegistry.getInstance().register("httpKeyId", new WebPageHandler());
        HandlerRegistry.getInstance().register("eventKeyId", new EventPostHandler());
        HandlerRegistry.getInstance().register("defaultKeyId", new ExternalAppHandler());
        HandlerRegistry.getInstance().register("emergency", new EmergencyHandler());
        HandlerRegistry.getInstance().register("feedback", new FeedbackHandler());
        HandlerRegistry.getInstance().register("nearby_life", new NearbyMapHandler());
        HandlerRegistry.getInstance().register("cert_home", new CertHomeHandler());
        HandlerRegistry.getInstance().register("app_show_tips", new MaintenanceDialogHandler());
        HandlerRegistry.getInstance().register("main_life", new MainLifeHandler());
    }
}
