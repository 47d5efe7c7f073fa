package com.garneren.lib.ecardbag.net;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.net.binding.BindCardListBean;
import com.garneren.lib.ecardbag.net.binding.CredentialBean;
import com.garneren.lib.ecardbag.net.binding.IdentifierListBean;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The e-card requests, answered on the main thread; a refusal arrives as ApiV2Error.
 */
public class EcardBiz {

    /**
     * The user's bound cards, in the user's order.
     */
    public static Single<EcardInfoResq> getBindList() {
        return call(api().getBindList(token()));
    }

    /**
     * Cards the user may bind but has not.
     */
    public static Single<NotBindListResq> getNotBindList() {
        return call(api().getNotBindList(token()));
    }

    /**
     * Cards related to the user's (e.g. of family members) that can be bound together.
     */
    public static Single<RelationListResq> getRelationList() {
        return call(api().getRelationList(token()));
    }

    public static Single<EcardDetailResq> getDetail(IdentifierListBean.IdentifierItem item) {
        return call(api().getDetail(token(), item));
    }

    public static Single<VoidObject> bindCards(BindCardListBean cards) {
        return call(api().bindCards(token(), cards));
    }

    /**
     * Stores the order of the bound cards as the list gives it.
     */
    public static Single<VoidObject> sortCards(IdentifierListBean order) {
        return call(api().sortCards(token(), order));
    }

    public static Single<VoidObject> unbindCard(CredentialBean card) {
        return call(api().unbindCard(token(), card));
    }

    private static EcardApi api() {
        return ApiGenerator.createApi(EcardApi.class);
    }

    private static String token() {
        return AppProxy.getInstance().getUserManager().getToken();
    }

    private static <T> Single<T> call(Single<BaseV2Resp<T>> request) {
        RespV2Transformer<T> transformer = RespV2Transformer.newInstance();
        return request.compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
