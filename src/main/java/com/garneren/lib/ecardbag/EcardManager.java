package com.garneren.lib.ecardbag;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.net.EcardBiz;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.out.EcardConfig;
import com.garneren.lib.ecardbag.out.EcardItem;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.router.RouteNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The card bag behind EcardManagerImpl: keeps the signed-in, certified user's bound cards (the
 * cache the card pages share), fetches them from the backend, and draws them into the view the
 * app gives to showEcardView.
 */
public class EcardManager implements EcardManagerInter {

    /**
     * The code showEcardView's callback gets when there is nothing to show (signed out, not
     * certified, or no card bound).
     */
    public static final int ERROR_NO_CARD = -2;

    public interface EcardListCallback {
        void onSuccess(List<EcardInfoResq.EcardInfoBean> list);

        void onFailed(int code, String msg);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();
    private EcardConfig config;
    private List<EcardInfoResq.EcardInfoBean> cacheList;
    private ViewGroup shownGroup;
    private View shownView;
    private EcardSelectCallback shownCallback;

    public static EcardManager getInstance() {
        return Holder.INSTANCE;
    }

    private EcardManager() {
    }

    @Override
    public void init(EcardManagerInter manager, EcardConfig config) {
        this.config = config;
    }

    @Override
    public EcardConfig getConfig() {
        return config;
    }

    public List<EcardInfoResq.EcardInfoBean> getCacheList() {
        return cacheList;
    }

    public void setCacheList(List<EcardInfoResq.EcardInfoBean> cacheList) {
        this.cacheList = cacheList;
    }

    /**
     * Fetches the bound cards after delayMillis and keeps them as the cache.
     */
    public void requestEcardList(long delayMillis, final EcardListCallback callback) {
        disposables.add(EcardBiz.getBindList()
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resq -> {
                    cacheList = resq.bindCardList == null ? new ArrayList<>() : resq.bindCardList;
                    callback.onSuccess(cacheList);
                }, throwable -> {
                    if (throwable instanceof ApiV2Error) {
                        ApiV2Error error = (ApiV2Error) throwable;
                        callback.onFailed(toCode(error.getCode()), error.getMsg());
                    } else {
                        callback.onFailed(-1, throwable.getMessage());
                    }
                }));
    }

    /**
     * Drops the pending requests and the cache.
     */
    public void release() {
        disposables.clear();
        cacheList = null;
    }

    /**
     * Fetches the cards again, redraws the shown card view, then tells the callback (may be null).
     */
    @Override
    public void refreshEcardList(String ecardId, final EcardUpdateCallback callback) {
        if (!canHoldCards()) {
            cacheList = null;
            redraw();
            if (callback != null) {
                callback.onUpdate();
            }
            return;
        }
        requestEcardList(0, new EcardListCallback() {
            @Override
            public void onSuccess(List<EcardInfoResq.EcardInfoBean> list) {
                redraw();
                if (callback != null) {
                    callback.onUpdate();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onUpdate();
                }
            }
        });
    }

    /**
     * Opens the card bag page, on the card ecardId when one is given.
     */
    @Override
    public void openEcardBag(String ecardId, EcardUpdateCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("ecardId", ecardId);
        RouteNavigator.navigate("/ecard/list/main", bundle);
    }

    /**
     * Draws up to getMaxCount() bound cards into viewGroup and calls onShow; a tapped card goes
     * to callback.accept, and when that does not take it, opens the bag on it. With nothing to
     * show, onError(ERROR_NO_CARD); a failed request, onError with its code.
     */
    @Override
    public void showEcardView(Context ctx, ViewGroup viewGroup, ADD_ECARD_VIEW_LIST_TYPE listType,
                              final EcardSelectCallback callback) {
        if (shownGroup != null && shownView != null) {
            shownGroup.removeView(shownView);
            shownView = null;
        }
        shownGroup = viewGroup;
        shownCallback = callback;
        if (!canHoldCards()) {
            callback.onError(ERROR_NO_CARD, "unlogin or uncert");
            return;
        }
        requestEcardList(0, new EcardListCallback() {
            @Override
            public void onSuccess(List<EcardInfoResq.EcardInfoBean> list) {
                redraw();
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    @Override
    public EcardIdListener getEcardIdListener() {
        return new EcardIdListener() {
            @Override
            public void onEcardId(String ecardId) {
                openEcardBag(ecardId, null);
            }
        };
    }

    /**
     * Removes the drawn card view and drops the pending requests.
     */
    @Override
    public void destroy() {
        disposables.clear();
        if (shownGroup != null && shownView != null) {
            shownGroup.removeView(shownView);
        }
        shownView = null;
        shownGroup = null;
        shownCallback = null;
    }

    private void redraw() {
        if (shownGroup == null || shownCallback == null) {
            return;
        }
        if (shownView != null) {
            shownGroup.removeView(shownView);
            shownView = null;
        }
        if (cacheList == null || cacheList.isEmpty()) {
            shownCallback.onError(ERROR_NO_CARD, "no ecard");
            return;
        }
        LinearLayout cards = new LinearLayout(shownGroup.getContext());
        cards.setOrientation(LinearLayout.VERTICAL);
        int max = config == null ? cacheList.size() : Math.min(config.getMaxCount(), cacheList.size());
        for (int i = 0; i < max; i++) {
            final EcardInfoResq.EcardInfoBean bean = cacheList.get(i);
            TextView card = new TextView(shownGroup.getContext());
            card.setText(bean.name);
            final EcardSelectCallback callback = shownCallback;
            card.setOnClickListener(v -> {
                EcardItem item = new EcardItem();
                item.setEcardID(bean.identifier);
                item.setEcardName(bean.name);
                item.setStatus(bean.cardStatus);
                if (!callback.accept(item)) {
                    openEcardBag(bean.identifier, null);
                }
            });
            cards.addView(card);
        }
        shownView = cards;
        shownGroup.addView(cards);
        shownCallback.onShow();
    }

    private static boolean canHoldCards() {
        return AppProxy.getInstance().getUserManager().isLoggedIn()
                && AppProxy.getInstance().getUserManager().isCertified();
    }

    private static int toCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static final class Holder {
        private static final EcardManager INSTANCE = new EcardManager();
    }
}
