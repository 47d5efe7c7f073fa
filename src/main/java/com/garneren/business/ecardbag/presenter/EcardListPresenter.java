/*
 * Loads the user's bound cards through EcardManager, but only when the user is both logged in and
 * certified. Otherwise it reports success with a null list at once, without showing loading.
 * isRefresh is passed through unchanged to every view callback. onDestroy clears the disposables
 * and releases the EcardManager singleton.
 */
package com.garneren.business.ecardbag.presenter;

import android.util.Log;

import com.garneren.business.ecardbag.contract.EcardListView;
import com.garneren.business.user.UserManager;
import com.garneren.lib.ecardbag.EcardManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述:我的电子证照
 */
public class EcardListPresenter implements Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private EcardListView view;

    public EcardListPresenter(EcardListView view) {
        this.view = view;
    }

    public void refresh(final boolean isRefresh) {
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().isCertified()) {
            view.showLoadings();
            // The success and failure callbacks each dismiss loading before forwarding, with the
            // same isRefresh flag.
            EcardManager.getInstance().requestEcardList(500, new EcardManager.EcardListCallback() {
                        @Override
                        public void onSuccess(List<EcardInfoResq.EcardInfoBean> bean) {
                            view.dismissLoadings();
                            view.onEcardListSuccess(isRefresh, bean);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            view.dismissLoadings();
                            view.onEcardListError(isRefresh, code, msg);
                        }
                    });
        } else {
            Log.i(getClass().getSimpleName(), "unlogin or uncert, show ecard desc");
            // No loading was shown on this path, so none is dismissed. The view receives null
            // rather than an empty list.
            view.onEcardListSuccess(isRefresh, null);
        }
    }

    public void onDestroy() {
        disposables.clear();
        // Releases the shared EcardManager instance as well as this presenter's subscriptions.
        EcardManager.getInstance().release();
    }
}
