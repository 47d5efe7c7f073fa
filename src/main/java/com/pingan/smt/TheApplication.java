package com.pingan.smt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.businessfingerprint.FingerprintHelper;
import com.garneren.business.businessfingerprint.UserInfo;
import com.garneren.business.enterprise.services.user.LegalUserManager;
import com.garneren.bussnesscommon.service.ReadRecordManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.nearby.NearByManager;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.user.UserManager;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.AppSecretConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.stats.countly.CountlyStatistics;
import com.garneren.lib.stats.countly.CountlyStatisticsConfig;
import com.garneren.lib.ecardbag.EcardManager;
import com.garneren.lib.ecardbag.out.EcardConfig;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.pingan.smt.behavior.BehaviorRegistrar;
import com.pingan.smt.service.RouteRegistrar;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.WelcomeGuideActivity;
import com.pingan.smt.util.PrivacyManager;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the user, routes, data, statistics and pages before any screen opens.
 */
public class TheApplication extends Application {
    /**
     * The app's id with the wallet and open services.
     */
    public static final String AppId = "com.pingan.smt";

    private static TheApplication application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        AppProxy.getInstance().init(this).setUserManager(UserBaseManager.getInstance());
        NetManager.getInstance().init(this);
        // Legal person accounts: the session's database and the sign-in results. LegalUserManager
        // joins the event bus once per process; the tests start the application many times in one.
        if (EventBus.getDefault().isRegistered(LegalUserManager.getInstance())) {
            EventBus.getDefault().unregister(LegalUserManager.getInstance());
        }
        LegalUserManager.getInstance().init(this);
        // The card bag: EcardManagerImpl hands every call to EcardManager once initialised.
        EcardManagerImpl.getInstance().init(EcardManager.getInstance(), new EcardConfig());
        ARouter.init(this);
        RouteRegistrar.registerAll();
        ShareManager.getInstance().init(new AppSecretConfig(getString(R.string.wechat_app_id)));
        BehaviorRegistrar.registerAll(this);
        ServicePoolManager.getInstance().init(this);
        ReadRecordManager.getInstance().init(this);
        TangramBuilder.init(this, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                ImageLoader.getInstance().loadImage(url, view, -1, -1);
            }
        }, ImageView.class);
        StatisticsManager.getInstance().init(this);
        // Nearby maps: the life-service switches from their asset; hall reports and ratings carry
        // the signed-in user's token.
        NearByManager.getInstance().init(this, "nearby_config.json").setTokenProvider(new NearByManager.TokenProvider() {
            @Override
            public boolean isLogin() {
                return AppProxy.getInstance().getUserManager().isLoggedIn();
            }

            @Override
            public String getToken() {
                return AppProxy.getInstance().getUserManager().getToken();
            }
        });
        // Countly reports to the backend, under the app's key and channel.
        CountlyStatisticsConfig countlyConfig = new CountlyStatisticsConfig();
        countlyConfig.setServerUrl(AppProxy.getInstance().getHost());
        countlyConfig.setAppKey(getString(R.string.countly_app_key));
        countlyConfig.setChannel(getString(R.string.app_channel));
        CountlyStatistics.getInstance(this).configure(countlyConfig);
        StatisticsManager.getInstance().addStatistics(CountlyStatistics.getInstance(this));
        FingerprintHelper.initialize(this, new AppUserInfo());
        // After the privacy policy and the permission tips: the guide on the first run, else the main screen.
        PrivacyManager.setCallback(this, new PrivacyManager.PrivacyCallback() {
            @Override
            public void onPrivacyPassed(Activity activity) {
                boolean firstOpen = activity.getSharedPreferences("welcomePage", MODE_PRIVATE).getBoolean("first_open", true);
                activity.startActivity(new Intent(activity, firstOpen ? WelcomeGuideActivity.class : MainActivity.class));
            }
        });
    }

    /**
     * The signed-in user as the unlock module sees it.
     */
    public static class AppUserInfo implements UserInfo {
        private final List<LoginListener> loginListeners = new ArrayList<>();

        AppUserInfo() {
            EventBus.getDefault().register(this);
        }

        private UserManager user() {
            return AppProxy.getInstance().getUserManager();
        }

        @Override
        public String getUserId() {
            return user().getUserId();
        }

        @Override
        public boolean isLoggedIn() {
            return user().isLoggedIn();
        }

        @Override
        public String getAccessToken() {
            return user().getToken();
        }

        @Override
        public String getHeadImg() {
            return user().getUser().getHeadImg();
        }

        /**
         * The account's sign-in name, the mobile number; the unlock screen shows it masked.
         */
        @Override
        public String getUserName() {
            return user().getMobileNo();
        }

        @Override
        public String getPhoneNumber() {
            return user().getMobileNo();
        }

        @Override
        public String getSecurityLevel() {
            return user().isCertified() ? "2" : "1";
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        /**
         * The gesture page's "forgot" way: sign in again with the phone number.
         */
        @Override
        public void handleActivityResult(Activity activity, int requestCode, Bundle data) {
            ARouter.getInstance().build("/login/main/act").with(data).navigation(activity, requestCode);
        }

        @Override
        public void addLoginListener(LoginListener listener) {
            loginListeners.add(listener);
        }

        @Subscribe
        public void onUserEvent(CommonEvent event) {
            if ("user_login_succeed".equals(event.getTag())) {
                List<LoginListener> listeners = new ArrayList<>(loginListeners);
                loginListeners.clear();
                for (LoginListener listener : listeners) {
                    listener.onSuccess();
                }
            }
        }

        /**
         * The unlock screen's "SMS sign-in": signs the user out and opens the sign-in screen.
         */
        @Override
        public void logout() {
            user().exitUser(AppProxy.getInstance().getApplication());
            ARouter.getInstance().build("/login/main/act").navigation();
        }
    }
}
