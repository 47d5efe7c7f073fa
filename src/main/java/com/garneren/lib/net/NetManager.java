package com.garneren.lib.net;

import android.content.Context;

/**
 * The net layer's settings; the application sets the context at its start.
 */
public class NetManager {

    private static final NetManager INSTANCE = new NetManager();

    public final NetConfig globalConfig = new NetConfig();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        globalConfig.context = context.getApplicationContext();
    }

    public static class NetConfig {
        /**
         * The application, for the network state checks of the response transformers.
         */
        public Context context;
    }
}
