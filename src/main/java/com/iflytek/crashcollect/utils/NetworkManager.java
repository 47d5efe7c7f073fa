/*
 * Reports the active network by asking ConnectivityManager on every call, so the answer follows
 * network changes without listeners. isWifi and isConnected both derive from getApn; with no
 * context set, both report false.
 */
package com.iflytek.crashcollect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network: "wifi", "mobile" or "none" (also before init).
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();
    /**
     * The application context is kept rather than the caller's, so the singleton does not hold a
     * shorter-lived context.
     */
    private Context context;

    public static NetworkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getApn() {
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public boolean isWifi() {
        return "wifi".equals(getApn());
    }

    public boolean isConnected() {
        return !"none".equals(getApn());
    }
}
