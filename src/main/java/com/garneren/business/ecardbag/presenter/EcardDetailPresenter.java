package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.contract.EcardDetailView;
import com.garneren.lib.ecardbag.net.EcardBiz;
import com.garneren.lib.ecardbag.net.binding.IdentifierListBean;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述:电子证照详情
 */
public class EcardDetailPresenter implements Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private EcardDetailView view;

    public EcardDetailPresenter(EcardDetailView view) {
        this.view = view;
    }

    /**
     * Loads one bound card's detail and hands it to an EcardDetailView. Unlike the other
     * presenters, this one sets threading itself: the request subscribes on the io scheduler, and
     * delivery happens on the Android main thread. On success the detail is shown before loading
     * is dismissed. Errors are reported first and loading is dismissed afterwards.
     */
    public void loadDetail(String identifier, String credential, String configValue) {
        view.showLoadings();

        // configValue goes in the second constructor argument, the slot BindPresenter.getDetail
        // fills with itemObj.configValue.
        IdentifierListBean.IdentifierItem item = new IdentifierListBean.IdentifierItem(identifier,
                configValue, credential);

        disposables.add(EcardBiz.getDetail(item)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        EcardDetailResq detail = (EcardDetailResq) obj;
                        handleDetail(detail);
                    }

                    public void handleDetail(EcardDetailResq detail) throws Exception {
                        // The detail is handed over before loading is dismissed, the reverse of
                        // the order the other presenters use.
                        view.getDetial(detail);
                        view.dismissLoadings();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error error = (ApiV2Error) throwable;
                            view.onError(error.getCode(), error.getMsg());
                        } else {
                            view.showServiceError(throwable.getMessage());
                        }
                        view.dismissLoadings();
                    }
                }));
    }

    public void onDestroy() {
        disposables.clear();
    }
}
