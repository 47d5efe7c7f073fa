/*
 * Singleton front for the e-card bag that forwards every call to a delegate EcardManagerInter
 * given to init. init stores the delegate and a config, falling back to a default EcardConfig,
 * then passes both to the delegate's own init. Before init, each forwarding method logs an error
 * and does nothing; getEcardIdListener then returns null, and so does getConfig.
 */
package com.garneren.lib.ecardbag.out;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class EcardManagerImpl implements EcardManagerInter {

    private EcardManagerInter manager;
    private EcardConfig config;

    /**
     * The holder class loads on the first call, so the single instance is created lazily and only
     * once.
     */
    public static EcardManagerInter getInstance() {
        return EcardManagerImpl.InstanceHolder.INSTANCE;
    }

    private EcardManagerImpl() {
    }

    @Override
    public void init(EcardManagerInter manager, EcardConfig config) {
        // manager must be non-null, or this.manager.init throws NullPointerException after the
        // fields are set. Passing getInstance() itself makes init call itself until
        // StackOverflowError.
        this.manager = manager;
        if (config == null) {
            this.config = new EcardConfig();
        } else {
            this.config = config;
        }
        // The delegate receives itself as the first argument and the resolved config, which is
        // never null here.
        this.manager.init(this.manager, this.config);
    }

    @Override
    public EcardConfig getConfig() {
        return this.config;
    }

    @Override
    public void refreshEcardList(String ecardId, EcardUpdateCallback callback) {
        // The same guard appears in each forwarding method; the log tag is this class's simple
        // name.
        if (manager == null) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
        } else {
            manager.refreshEcardList(ecardId, callback);
        }
    }

    @Override
    public void openEcardBag(String ecardId, EcardUpdateCallback callback) {
        if (manager == null) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
        } else {
            manager.openEcardBag(ecardId, callback);
        }
    }

    @Override
    public void showEcardView(Context ctx, ViewGroup viewGroup,
            ADD_ECARD_VIEW_LIST_TYPE listType, EcardSelectCallback callback) {
        if (manager == null) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return;
        }
        manager.showEcardView(ctx, viewGroup, listType, callback);
    }

    @Override
    public EcardIdListener getEcardIdListener() {
        if (manager == null) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return null;
        }
        return manager.getEcardIdListener();
    }

    @Override
    public void destroy() {
        if (manager == null) {
            Log.e(this.getClass().getSimpleName(), "PascEcardManager not init");
            return;
        }
        manager.destroy();
    }

   /**
    * Class initialization of this nested holder runs once, on first access from getInstance.
    */
   static class InstanceHolder {
        public static EcardManagerImpl INSTANCE = new EcardManagerImpl();
    }
}
