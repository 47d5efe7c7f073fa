package com.garneren.business.ecardbag.contract;

import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import java.util.List;

public interface EcardListView {

    void showLoadings();

    void dismissLoadings();

    /**
     * The bound cards; null when the user is not signed in and certified.
     */
    void onEcardListSuccess(boolean isRefresh, List<EcardInfoResq.EcardInfoBean> list);

    void onEcardListError(boolean isRefresh, int code, String msg);
}
