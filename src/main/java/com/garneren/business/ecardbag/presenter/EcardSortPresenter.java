/*
 * Saves a new card order. It sends the identifiers of the given beans, in list order, to
 * EcardBiz.sortCards. Only after the request succeeds does it store the same bean list as
 * EcardManager's cache and notify the view. On failure the cache is left untouched and the error
 * is reported.
 */
package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.contract.EcardSortView;
import com.garneren.lib.ecardbag.EcardManager;
import com.garneren.lib.ecardbag.net.EcardBiz;
import com.garneren.lib.ecardbag.net.binding.IdentifierListBean;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述:拖拽排序
 */
public class EcardSortPresenter implements Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private EcardSortView view;

    public EcardSortPresenter(EcardSortView view) {
        this.view = view;
    }

    public void sort(final List<EcardInfoResq.EcardInfoBean> beans) {
        view.showLoadings();
        final IdentifierListBean request = new IdentifierListBean();

        request.identifierList = new ArrayList<>();
        for (EcardInfoResq.EcardInfoBean item : beans) {
            // Only the identifier is sent, and list order carries the new sequence. For example,
            // beans [A, B, C] produce identifierList [A, B, C].
            IdentifierListBean.IdentifierItem identifierItem = new IdentifierListBean.IdentifierItem(item.identifier);
            request.identifierList.add(identifierItem);
        }
        disposables.add(EcardBiz.sortCards(request).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The cache is updated only after the server accepts the order, so a failed
                // request leaves the previous order cached.
                EcardManager.getInstance().setCacheList(beans);

                view.dismissLoadings();
                view.onSort(o);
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
