/*
 * Contract for the e-card bag entry point: init with a delegate and config, refresh or open the
 * bag, embed a card view, read the id listener, and tear down with destroy. The nested interfaces
 * are the callbacks those calls report through, and the enum picks one of two view layouts.
 */
package com.garneren.lib.ecardbag.out;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public interface EcardManagerInter {
    /**
     * In EcardManagerImpl, manager is the delegate that all later calls go to, and a null config
     * is replaced by a default one.
     */
    void init(EcardManagerInter manager, EcardConfig config);

    EcardConfig getConfig();

    void refreshEcardList(String ecardId, EcardUpdateCallback callback);

    /**
     * Opens the e-card bag, on the card with ecardId when one is given.
     */
    void openEcardBag(String ecardId, EcardUpdateCallback callback);

    void showEcardView(Context ctx, ViewGroup viewGroup,
            ADD_ECARD_VIEW_LIST_TYPE listType, EcardSelectCallback callback);

    EcardIdListener getEcardIdListener();

    void destroy();

    interface EcardListCallback {
        void onSuccess(List<EcardItem> list);
        void onError(int errorCode, String errorMsg);
    }

    interface EcardSelectCallback {
        void onShow();
        boolean accept(EcardItem ecardItem);
        void onError(int errorCode, String errorMsg);
    }

    interface EcardIdListener{
        void onEcardId(String ecardId);
    }

    interface EcardUpdateCallback{
        void onUpdate();
    }

    enum ADD_ECARD_VIEW_LIST_TYPE {
        TYPE_SIMPLE_TOP_VIEW,
        TYPE_SIMPLE_CENTER_VIEW
    }
}
