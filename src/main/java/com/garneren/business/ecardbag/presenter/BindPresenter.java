/*
 * Drives the screen for cards not yet bound. It fetches that list, binds a set of relation items,
 * and fetches one card's detail, reporting each outcome to a BindCallback. Every request shows
 * loading first, and both its success and error consumers dismiss loading before calling the view.
 * An ApiV2Error passes on its code and message; other failures go to onListError with empty
 * strings or to showServiceError. No schedulers are applied here, so delivery threads depend on
 * what EcardBiz returns.
 */
package com.garneren.business.ecardbag.presenter;

import android.text.TextUtils;

import com.garneren.business.ecardbag.contract.BindCallback;
import com.garneren.lib.ecardbag.net.EcardBiz;
import com.garneren.lib.ecardbag.net.binding.BindCardListBean;
import com.garneren.lib.ecardbag.net.binding.IdentifierListBean;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述:待绑定证照列表及绑定
 */
public class BindPresenter implements Presenter {
    /**
     * Collects the subscription of every request. clear() in onDestroy disposes them all, so later
     * results no longer reach the view, and the container stays usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private BindCallback view;

    public BindPresenter(BindCallback view) {
        this.view = view;
    }

    /**
     * 获取待绑定证照列表
     */
    public void loadCardList() {
        view.showLoadings();
        disposables.add(EcardBiz.getNotBindList()
                .subscribe(new Consumer<NotBindListResq>() {
                    @Override
                    public void accept(NotBindListResq result) throws Exception {
                        view.dismissLoadings();
                        view.addList(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error error = (ApiV2Error) throwable;
                            view.onListError(error.getCode(), error.getMsg());
                        } else {
                            // Failures other than ApiV2Error reach onListError with an empty code
                            // and message, not showServiceError as in the other requests.
                            view.onListError("", "");
                        }
                    }
                }));
    }

    /**
     * 绑定多个电子证照
     */
    public void bindCards(List<RelationListResq.RelationItem> relations) {
        // Copies six fields from each relation into a request item, keeping list order. For
        // example, two relations give a cardList of two items in the same order, and an empty list
        // sends an empty cardList.
        BindCardListBean beans = new BindCardListBean();
        beans.cardList = new ArrayList<>();
        for (int i = 0; i < relations.size(); i++) {
            BindCardListBean.BindCardItem item = new BindCardListBean.BindCardItem();
            RelationListResq.RelationItem relation = relations.get(i);
            item.cardStatus = relation.cardStatus;
            item.configValue = relation.configValue;
            item.sequence = relation.sequence;
            item.identifier = relation.identifier;
            item.fqIdCard = relation.fqIdCard;
            item.mqIdCard = relation.mqIdCard;

            beans.cardList.add(item);
        }
        // Loading is shown only after the request body is built, so an exception thrown while
        // copying leaves no loading state showing.
        view.showLoadings();
        disposables.add(EcardBiz.bindCards(beans).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                view.dismissLoadings();
                view.bindALl(o);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.dismissLoadings();
                if (throwable instanceof ApiV2Error) {
                    ApiV2Error error = (ApiV2Error) throwable;
                    // API errors from binding go to onDialogError, while getDetail uses onError.
                    view.onDialogError(error.getCode(), error.getMsg());
                } else {
                    view.showServiceError(throwable.getMessage());
                }
            }
        }));
    }

    /**
     * 查看绑定证照详情
     */
    public void getDetail(final String identifier, final int position, NotBindListResq.NotBindCard itemObj, Map<String, String> inputMap, String configValue) {
        view.showLoadings();

        // item stays null when itemObj is null, and that null is passed to EcardBiz.getDetail.
        IdentifierListBean.IdentifierItem item = null;
        if (itemObj != null) {
            // A card with no input parameters is requested without the map. Otherwise the typed
            // values from inputMap go along too. inputParamList must be non-null here.
            if (itemObj.inputParamList.size() == 0) {
                item = new IdentifierListBean.IdentifierItem(identifier,
                        itemObj.configValue, configValue);
            } else {
                item = new IdentifierListBean.IdentifierItem(identifier, inputMap,
                        itemObj.configValue, configValue);
            }
        }
        disposables.add(EcardBiz.getDetail(item).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // The cast assumes getDetail emits an EcardDetailResq; any other type throws
                // ClassCastException here.
                EcardDetailResq detail = (EcardDetailResq) obj;
                handleDetail(detail);
            }

            public void handleDetail(EcardDetailResq detail) throws Exception {
                view.dismissLoadings();
                // Both branches make the same call, so the result does not depend on whether
                // detail.name is empty.
                if (TextUtils.isEmpty(detail.name)) {
                    view.getDetial(detail, position);
                } else {
                    view.getDetial(detail, position);
                }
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

    /**
     * Overload that never sends input values. Unlike the overload above, itemObj must be non-null
     * here, because its configValue is read directly.
     */
    public void getDetail(String identifier, int position, NotBindListResq.NotBindCard itemObj, String configValue) {
        view.showLoadings();
        IdentifierListBean.IdentifierItem item = new IdentifierListBean.IdentifierItem(identifier,
                itemObj.configValue, configValue);

        disposables.add(EcardBiz.getDetail(item).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                EcardDetailResq detail = (EcardDetailResq) obj;
                handleDetail(detail);
            }

            public void handleDetail(EcardDetailResq detail) throws Exception {
                view.dismissLoadings();
                view.getDetial(detail, position);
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
