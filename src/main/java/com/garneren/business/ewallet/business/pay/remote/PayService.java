/*
 * Declares the Retrofit endpoints PayApi calls, one per payment operation, each posting a
 * RequestWrapper body and returning a Single of ApiResponse around its result type.
 */
package com.garneren.business.ewallet.business.pay.remote;

import com.garneren.business.ewallet.business.pay.request.ChannelSceneRequest;
import com.garneren.business.ewallet.business.pay.request.ConfirmPayRequest;
import com.garneren.business.ewallet.business.pay.request.MemberRequest;
import com.garneren.business.ewallet.business.pay.request.MemberSceneRequest;
import com.garneren.business.ewallet.business.pay.request.OrderCreateRequest;
import com.garneren.business.ewallet.business.pay.request.PayRequest;
import com.garneren.business.ewallet.business.pay.request.QueryOrderRequest;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.business.pay.response.OrderListResp;
import com.garneren.business.ewallet.business.pay.response.OrderNoResp;
import com.garneren.business.ewallet.business.pay.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.response.PayResultResp;
import com.garneren.business.ewallet.business.pay.response.PreEntrustResp;
import com.garneren.business.ewallet.business.pay.response.StatusResp;
import com.garneren.business.ewallet.business.common.request.PayListRequest;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.http.Body;

public interface PayService {

    @POST
    Single<ApiResponse<OrderListResp>> queryPayTypeList(@Url String url, @Body RequestWrapper<MemberRequest> requestBean);

    @POST
    Single<ApiResponse<PayResultResp>> confirmPaymentOrder(@Url String url, @Body RequestWrapper<ConfirmPayRequest> requestBean);

    @POST
    Single<ApiResponse<PayContextBean>> getPayContext(@Url String url, @Body RequestWrapper<PayRequest> requestBean);

    /**
     * PayApi passes this Single on with only a timeout, so its ApiResponse reaches callers
     * directly.
     */
    @POST
    Single<ApiResponse<OrderDetailResult>> queryOrderDetail(@Url String url, @Body RequestWrapper<QueryOrderRequest> requestBean);

    @POST
    Single<ApiResponse<OrderNoResp>> createPaymentOrder(@Url String url, @Body RequestWrapper<OrderCreateRequest> requestBean);

    /**
     * queryPayList and getPayContext both yield PayContextBean, from different URLs and request
     * types.
     */
    @POST
    Single<ApiResponse<PayContextBean>> queryPayList(@Url String url, @Body RequestWrapper<PayListRequest> requestBean);

    @POST
    Single<ApiResponse<PreEntrustResp>> applySign(@Url String url, @Body RequestWrapper<MemberSceneRequest> requestBean);

    @POST
    Single<ApiResponse<StatusResp>> queryContractStatus(@Url String url, @Body RequestWrapper<ChannelSceneRequest> requestBean);
}
