package com.pingan.smt.servicepool.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.router.RouterManager;
import com.pingan.smt.servicepool.ServicePoolManager;

/**
 * Opens a service of the service pool by its identifier, through the route the pool stores for it.
 */
public class ServiceRouter {

    /**
     * Does nothing when the pool has no route for the identifier.
     */
    public static void navigate(Activity activity, String identifier) {
        String route = ServicePoolManager.getInstance().getRoute(identifier);
        if (!TextUtils.isEmpty(route)) {
            RouterManager.getInstance().openUrl(activity, route, null);
        }
    }

    /**
     * Opens a service address (see {@link UriChecker}) through the app's router, from the screen
     * context.
     */
    public static void route(Context context, String url) {
        RouterManager.getInstance().openUrl((Activity) context, url, null);
    }
}
