/*
 * Called from TheApplication.onCreate after ARouter.init and RouteRegistrar.registerAll,
 * registerAll first has HybridEventHandler register with the context, then binds the app's
 * behavior objects to their PASC.app names on HybridManager in one chained expression.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.eh.HybridEventHandler;

/**
 * Installs the app's abilities for every web page, by the names pages call them, over the hybrid
 * module's own (HybridEventHandler), which go first.
 */
public class BehaviorRegistrar {

    /**
     * Needs the context only for HybridEventHandler; the behaviors are built without one, and each
     * call builds a fresh set of them.
     */
    public static void registerAll(Context context) {
        // Kept ahead of the addBehavior chain; moving it below would change which set of abilities
        // is installed first.
        HybridEventHandler.getInstance().register(context);
        // One NativeRouteBehavior serves both "PASC.app.nativeRoute" and "PASC.app.Router", so
        // pages calling either name reach the same object and any state it keeps.
        NativeRouteBehavior nativeRoute = new NativeRouteBehavior();
        // Each addBehavior call returns an object that takes the next one, so the whole table is a
        // single expression; every name in it is distinct, and a new ability is added by adding a
        // name and behavior here.
        HybridManager.getInstance()
                .addBehavior("PASC.app.nativeRoute", nativeRoute)
                .addBehavior("PASC.app.Router", nativeRoute)
                .addBehavior("PASC.app.pay", new PayBehavior())
                .addBehavior("PASC.app.share", new ShareBehavior())
                .addBehavior("PASC.app.tts", new TTSBehavior())
                .addBehavior("PASC.app.recorder", new RecorderBehavior())
                .addBehavior("PASC.app.audioPermission", new AudioPermissionBehavior())
                .addBehavior("PASC.app.mapNavigation", new MapNavigationBehavior())
                .addBehavior("PASC.app.getLocation", new GetLocationBehavior())
                .addBehavior("PASC.app.getGPSInfo", new GetGPSInfoBehavior())
                .addBehavior("PASC.app.gotoLegalLogin", new GotoLegalLoginBehavior())
                .addBehavior("PASC.app.gotoLegalAuth", new GotoLegalAuthBehavior())
                .addBehavior("PASC.app.getEnterpriseInfo", new GetEnterpriseInfoBehavior())
                .addBehavior("PASC.app.postDataToNative", new PostDataToNative())
                .addBehavior("PASC.app.openAddress", new OpenAddressBehavior())
                .addBehavior("PASC.app.openContact", new OpenContactBehavior())
                .addBehavior("PASC.app.qrCodeScan", new QrCodeScanBehavior())
                .addBehavior("PASC.app.brightness", new BrightnessBehavior())
                .addBehavior("PASC.app.webStatsEvent", new WebStatsEventBehavior())
                .addBehavior("PASC.app.newRead", new NewReadBehavior())
                .addBehavior("PASC.app.goToMainTab", new GoToMainTabBehavior())
                .addBehavior("PASC.app.openDownloadWebView", new openDownloadWebViewBehavior())
                .addBehavior("PASC.app.miniApp", new MiniAppBehavior())
                .addBehavior("PASC.app.webCallback", new WebCallbackBehavior())
                .addBehavior("PASC.app.playVideo", new ZhPlayVideoBehavior());
    }
}
