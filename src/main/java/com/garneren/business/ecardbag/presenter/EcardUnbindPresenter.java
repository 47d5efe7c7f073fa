/*
 * Unbinds one card. It builds a CredentialBean from the identifier, credential number and
 * configValue, then sends it. On success, the entry at the given position is removed from
 * EcardManager's cached list, CardRefresher.refreshAfterUnbind runs, and the view is told.
 * ApiV2Error failures pass their code and message to onError; other failures go to
 * showServiceError.
 */
package com.garneren.business.ecardbag.presenter;

import android.util.Log;

import com.garneren.business.ecardbag.contract.EcardUnbindView;
import com.garneren.business.ecardbag.utils.CardRefresher;
import com.garneren.lib.ecardbag.EcardManager;
import com.garneren.lib.ecardbag.net.EcardBiz;
import com.garneren.lib.ecardbag.net.binding.CredentialBean;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述:电子证照解绑
 */
public class EcardUnbindPresenter implements Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private EcardUnbindView view;

    public EcardUnbindPresenter(EcardUnbindView view) {
        this.view = view;
    }

    /**
     * position must be the card's index in EcardManager's cached list, since that index is removed
     * after the server confirms.
     */
    public void unBind(String identifier, String credNo, final int position, String configValue) {
        view.showLoadings();

        CredentialBean beans = new CredentialBean();
        beans.identifier = identifier;
        beans.credential = credNo;
        beans.configValue = configValue;

        disposables.add(EcardBiz.unbindCard(beans).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                view.dismissLoadings();
                // If the cache is null or position is out of range, the method logs and returns
                // without refreshing or calling view.unBind, even though the server call
                // succeeded. For example, with a cache of size 3, position 3 takes this path.
                if (EcardManager.getInstance().getCacheList() == null || EcardManager.getInstance().getCacheList().size() <= position) {
                    Log.e(getClass().getSimpleName(), "unBind ecard failed");
                    return;
                }
                // position is an int, so List.remove(int) removes by index rather than by element.
                EcardManager.getInstance().getCacheList().remove(position);
                CardRefresher.refreshAfterUnbind();
                view.unBind(o);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.dismissLoadings();
                if (throwable instanceof ApiV2Error) {
                    ApiV2Error error = (ApiV2Error) throwable;
                    view.onError(error.getCode(), error.getMsg());
                } else {
                    view.showServiceError(throwable.getMessage());
                }
            }
        }));
    }

    public void onDestroy() {
        disposables.clear();
    }
}
