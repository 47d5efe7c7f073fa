/*
 * Declares the e-card backend calls as a Retrofit interface. Every call is a POST that sends the
 * user's token in the "token" header and yields one BaseV2Resp around its result type. EcardBiz
 * creates it, supplies the token and unwraps each response.
 */
package com.garneren.lib.ecardbag.net;

import com.garneren.lib.ecardbag.net.binding.BindCardListBean;
import com.garneren.lib.ecardbag.net.binding.CredentialBean;
import com.garneren.lib.ecardbag.net.binding.IdentifierListBean;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The e-card requests, each with the user's token.
 */
interface EcardApi {

    /**
     * EcardManager caches this result's bindCardList and treats null as an empty list.
     */
    @POST("/api/platform/ecard/bindList")
    Single<BaseV2Resp<EcardInfoResq>> getBindList(@Header("token") String token);

    @POST("/api/platform/ecard/notBindList")
    Single<BaseV2Resp<NotBindListResq>> getNotBindList(@Header("token") String token);

    @POST("/api/platform/ecard/relationList")
    Single<BaseV2Resp<RelationListResq>> getRelationList(@Header("token") String token);

    /**
     * The body is one identifier item, so each call fetches a single card's detail.
     */
    @POST("/api/platform/ecard/detail")
    Single<BaseV2Resp<EcardDetailResq>> getDetail(@Header("token") String token,
                                                 @Body IdentifierListBean.IdentifierItem item);

    /**
     * VoidObject results carry no data, so the caller learns only whether the call succeeded.
     */
    @POST("/api/platform/ecard/bind")
    Single<BaseV2Resp<VoidObject>> bindCards(@Header("token") String token, @Body BindCardListBean cards);

    @POST("/api/platform/ecard/sort")
    Single<BaseV2Resp<VoidObject>> sortCards(@Header("token") String token, @Body IdentifierListBean order);

    @POST("/api/platform/ecard/unbind")
    Single<BaseV2Resp<VoidObject>> unbindCard(@Header("token") String token, @Body CredentialBean card);
}
