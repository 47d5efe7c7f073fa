/*
 * Loads a page of enterprise messages and calls a message lock-status endpoint, reporting to a
 * message-list view. Requests are stored in the inherited disposables container. onDestroy clears
 * that container before the view reference is dropped.
 */
package com.garneren.business.enterprise.services.presenter;

import com.garneren.business.enterprise.services.api.MessageListApi;
import com.garneren.business.enterprise.services.contract.UserContract;
import com.garneren.business.enterprise.services.net.databean.NewsPageBean;
import com.garneren.business.enterprise.services.net.a.NewsQueryRequest;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MessagePresenter implements UserContract.MsgPresenter {

    private UserContract.MsgListView listener;

    public MessagePresenter(UserContract.MsgListView listener) {
        this.listener = listener;
    }

    @Override
    public void loadMessages(String type, int currentPage, int pagesize) {
        // Page number and size are sent as decimal strings; for example, page 2 with size 20
        // becomes "2" and "20".
        NewsQueryRequest request = new NewsQueryRequest(type, currentPage + "", pagesize + "");
        Disposable disposable = MessageListApi.getBusinessMsgList(request).subscribe(new Consumer<NewsPageBean>() {
            @Override
            public void accept(NewsPageBean newsPageBean) throws Exception {
                listener.getMsgListSuccess(newsPageBean);
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String errMsg) {
                super.onV2Error(code, errMsg);
                listener.getMsgListFail(code, errMsg);
            }
        });

        disposables.add(disposable);
    }

    @Override
    public void loadMessageCount() {
        // Despite the method name, this calls modifyMsgLockStatus. A successful String result is
        // discarded, and only errors reach the view's onError.
        Disposable disposable = MessageListApi.modifyMsgLockStatus().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String errMsg) {
                super.onV2Error(code, errMsg);
                listener.onError(code, errMsg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the pending requests, so their callbacks stop before the view
        // reference is nulled below.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        listener = null;
    }
}
