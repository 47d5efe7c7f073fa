package com.garneren.lib.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.garneren.lib.base.user.IUser;
import com.garneren.lib.base.user.UserManager;

/**
 * The one place the libraries ask for app-wide things: the application, the backend host, the
 * build environment and the current user. The application calls init in its onCreate and hands
 * in its user manager with setUserManager.
 */
public class AppProxy {

    /**
     * The production host, used unless the system property "smt.backend" names another one.
     */
    private static final String PRODUCTION_HOST = "https://app.portal.example";

    private static final AppProxy INSTANCE = new AppProxy();

    private Application application;
    private UserManager userManager;

    private AppProxy() {
    }

    public static AppProxy getInstance() {
        return INSTANCE;
    }

    public AppProxy init(Application application) {
        this.application = application;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public AppProxy setUserManager(UserManager userManager) {
        this.userManager = userManager;
        return this;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * The current user: login state, certification and user info. Signed out, it is a user whose
     * isLoggedIn() is false.
     */
    public IUser getUser() {
        return userManager.getUser();
    }

    /**
     * The account whose token the requests carry; the same object as getUserManager.
     */
    public UserManager getAccount() {
        return userManager;
    }

    public UserManager getUserProxy() {
        return userManager;
    }

    /**
     * Base URL of the app's server, without a trailing slash: the system property "smt.backend"
     * when set, else the production host.
     */
    public String getHost() {
        return System.getProperty("smt.backend", PRODUCTION_HOST);
    }

    /**
     * Same as getHost: the base of the app's H5 feature pages.
     */
    public String getBaseUrl() {
        return getHost();
    }

    /**
     * Base URL of the H5 pages, served by the same host as the API.
     */
    public String getH5Host() {
        return getHost();
    }

    /**
     * True for a debuggable build of the application.
     */
    public boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A release (not debuggable) build runs against the production environment, whose pages are
     * served from getH5Host.
     */
    public boolean isProductionEnv() {
        return !isDebug();
    }

    public boolean isProduction() {
        return isProductionEnv();
    }

    /**
     * The device's settings the requests send.
     */
    public Config getConfig() {
        return config;
    }

    private final Config config = new Config();

    public class Config {

        /**
         * The device's Android ID.
         */
        public String getDeviceId() {
            return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
