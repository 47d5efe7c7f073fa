/*
 * Loads the card relation list and binds a chosen set of relation items, reporting to an
 * EcardRelationView. Each request shows loading, dismisses it in both consumers, and then forwards
 * the result or the error. After a successful bind, CardRefresher.refreshAfterBind runs before the
 * view is told. Subscriptions live in one CompositeDisposable that onDestroy clears.
 */
package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.contract.EcardRelationView;
import com.garneren.business.ecardbag.utils.CardRefresher;
import com.garneren.lib.ecardbag.net.EcardBiz;
import com.garneren.lib.ecardbag.net.binding.BindCardListBean;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述:电子证照关联与绑定
 */
public class EcardRelationPresenter implements Presenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private EcardRelationView view;

    public EcardRelationPresenter(EcardRelationView view) {
        this.view = view;
    }

    /**
     * 获取证照关联信息
     */
    public void loadRelations() {
        view.showLoadings();
        disposables.add(EcardBiz.getRelationList()
                .subscribe(new Consumer<RelationListResq>() {
                    @Override
                    public void accept(RelationListResq result) throws Exception {
                        handleRelations(result);
                    }

                    // Dismisses loading before passing the list to the view.
                    public void handleRelations(RelationListResq two) throws Exception {
                        view.dismissLoadings();
                        view.getEcardRelation(two);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error error = (ApiV2Error)throwable;
                            view.onListError(error.getCode(), error.getMsg());
                        } else {
                            // Failures other than ApiV2Error reach onListError with an empty code
                            // and message.
                            view.onListError("","");
                        }
                    }
                }));
    }

    /**
     * 绑定多个电子证照
     */
    public void bindCards(List<RelationListResq.RelationItem> relations) {
        BindCardListBean beans = new BindCardListBean();
        beans.cardList = new ArrayList<>();
        // Copies four fields per relation, in list order. Unlike BindPresenter.bindCards, fqIdCard
        // and mqIdCard are left unset. For example, three relations give a cardList of three items
        // in the same order.
        for (int i = 0; i < relations.size(); i++) {
            BindCardListBean.BindCardItem item = new BindCardListBean.BindCardItem();
            RelationListResq.RelationItem relation = relations.get(i);
            item.cardStatus = relation.cardStatus;
            item.configValue = relation.configValue;
            item.sequence = relation.sequence;
            item.identifier = relation.identifier;
            beans.cardList.add(item);
        }
        view.showLoadings();
        disposables.add(EcardBiz.bindCards(beans).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The refresh is triggered before loading is dismissed and before the view gets
                // the bind result.
                CardRefresher.refreshAfterBind();

                view.dismissLoadings();
                view.bindALl(o);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.dismissLoadings();
                if (throwable instanceof ApiV2Error) {
                    ApiV2Error error = (ApiV2Error) throwable;
                    // API errors from binding go to onError here, not onDialogError as in
                    // BindPresenter.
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
