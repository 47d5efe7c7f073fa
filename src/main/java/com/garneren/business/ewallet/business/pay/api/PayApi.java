/*
 * Builds the wallet's payment network calls: each static method packs its arguments into a request
 * object, wraps it in a RequestWrapper and posts it through a PayService from RetrofitManager to a
 * URL from PayUrls. Most methods then add a timeout and apply Navigator's transformer, which the
 * return types show turns the ApiResponse<T> from PayService into the bare T. They then subscribe
 * on the io scheduler and deliver on the Android main thread. queryOrderDetail stands apart,
 * returning the raw ApiResponse with only a timeout. No request is sent until the returned Single
 * is subscribed.
 */
package com.garneren.business.ewallet.business.pay.api;

import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.common.request.PayListRequest;
import com.garneren.business.ewallet.business.pay.remote.PayService;
import com.garneren.business.ewallet.business.pay.remote.PayUrls;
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
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * Holds no state; every method is static and builds a fresh request object per call.
 */
public class PayApi {

    public static Single<OrderListResp> queryPayTypeList(String memberNo) {
        MemberRequest bean = new MemberRequest(memberNo);
        // The 30-second timeout fails the Single with a TimeoutException if no response arrives in
        // time. subscribeOn runs the request on the io pool, and observeOn, placed last, moves
        // success and error callbacks to the main thread, so callers may touch views in them. The
        // methods below repeat this chain.
        return RetrofitManager.createService(PayService.class)
                .queryPayTypeList(PayUrls.queryPayTypeListUrl(), new RequestWrapper<MemberRequest>(bean))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the same endpoint as the overload below; the two differ only in which
     * ConfirmPayRequest fields they fill.
     */
    public static Single<PayResultResp> confirmPaymentOrder(String memberNo,
                                                       String mchOrderNo,
                                                       String sign,
                                                       String payType) {
        ConfirmPayRequest request = new ConfirmPayRequest(memberNo, mchOrderNo, sign, payType);
        return RetrofitManager.createService(PayService.class)
                .confirmPaymentOrder(PayUrls.confirmPaymentOrderUrl(), new RequestWrapper<ConfirmPayRequest>(request))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<PayResultResp> confirmPaymentOrder(String memberNo,
                                                       String mchOrderNo,
                                                       String sign,
                                                       String unionOrderId,
                                                       String paydate,
                                                       String statementType,
                                                       String unionVerifyCode) {
        // This overload fills the payType slot with an empty string instead of a caller value,
        // then sets the four union fields directly on the request before posting it.
        ConfirmPayRequest request = new ConfirmPayRequest(memberNo, mchOrderNo, sign, "");
        request.unionOrderId = unionOrderId;
        request.paydate = paydate;
        request.statementType = statementType;
        request.unionVerifyCode = unionVerifyCode;
        return RetrofitManager.createService(PayService.class)
                .confirmPaymentOrder(PayUrls.confirmPaymentOrderUrl(), new RequestWrapper<ConfirmPayRequest>(request))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<OrderNoResp> createPaymentOrder(String merchantNo,
                                                    String mchOrderNo,
                                                    String memberNo,
                                                    long amount,
                                                    String appId) {
        // Builds the request field by field through the no-argument constructor; amount passes
        // through unchanged as a long, so any unit conversion must happen before this call.
        OrderCreateRequest request = new OrderCreateRequest();
        request.merchantNo = merchantNo;
        request.memberNo = memberNo;
        request.mchOrderNo = mchOrderNo;
        request.amount = amount;
        request.appId = appId;
        return RetrofitManager.createService(PayService.class)
                .createPaymentOrder(PayUrls.createPaymentOrderUrl(), new RequestWrapper<OrderCreateRequest>(request))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Yields a PayContextBean, the same result type as queryPayList, but from getPayContextUrl and
     * keyed on order, merchant and app as well as member.
     */
    public static Single<PayContextBean> getPayContext(String memberNo,
                                                  String mchOrderNo,
                                                  String merchantNo,
                                                  String appId) {
        PayRequest request = new PayRequest(memberNo, mchOrderNo, merchantNo, appId);
        return RetrofitManager.createService(PayService.class)
                .getPayContext(PayUrls.getPayContextUrl(), new RequestWrapper<PayRequest>(request))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Returns the wrapped response as is; the caller picks the schedulers.
    public static Single<ApiResponse<OrderDetailResult>> queryOrderDetail(String memberNo,
                                                                     String mchOrderNo,
                                                                     String merchantNo,
                                                                     long time) {
        // time is read in milliseconds, so 3000 waits three seconds, whereas queryContractStatus
        // reads its time in seconds. Without Navigator's transformer, unwrapping the ApiResponse
        // and checking it fall to the caller.
        QueryOrderRequest request = new QueryOrderRequest(memberNo, mchOrderNo, merchantNo);
        return RetrofitManager.createService(PayService.class)
                .queryOrderDetail(PayUrls.queryOrderDetailUrl(), new RequestWrapper<QueryOrderRequest>(request))
                .timeout(time, TimeUnit.MILLISECONDS);
    }

    public static Single<PayContextBean> queryPayList(String memberNo) {
        // Uses the shared PayListRequest from the common package, filled by field; the diamond
        // takes RequestWrapper's type from queryPayList's parameter.
        PayListRequest request = new PayListRequest();
        request.memberNo = memberNo;
        return RetrofitManager.createService(PayService.class)
                .queryPayList(PayUrls.payListUrl(), new RequestWrapper<>(request))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends member, merchant and channel code as a MemberSceneRequest to the papay applySign path
     * and yields a PreEntrustResp.
     */
    public static Single<PreEntrustResp> applySign(String memberNo,
                                              String merchantNo,
                                              String channelCode) {
        MemberSceneRequest request = new MemberSceneRequest(memberNo, merchantNo, channelCode);
        return RetrofitManager.createService(PayService.class)
                .applySign(PayUrls.applySignUrl(), new RequestWrapper<>(request))
                .timeout(30L, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * time is in seconds here, so passing 30 matches the fixed timeout of the other methods; it
     * carries the same three values as applySign but as a ChannelSceneRequest.
     */
    public static Single<StatusResp> queryContractStatus(String memberNo,
                                                    String merchantNo,
                                                    String channelCode,
                                                    long time) {
        ChannelSceneRequest request = new ChannelSceneRequest(memberNo, merchantNo, channelCode);
        return RetrofitManager.createService(PayService.class)
                .queryContractStatus(PayUrls.queryContractStatusUrl(), new RequestWrapper<>(request))
                .timeout(time, TimeUnit.SECONDS)
                .compose(Navigator.observableTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
