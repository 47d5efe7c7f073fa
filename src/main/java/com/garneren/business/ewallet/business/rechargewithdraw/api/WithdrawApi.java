/*
 * Withdrawal calls in two steps. prepare sends the member and amount, and the server answers with
 * the amount, what arrives and the fee. withdraw then sends the amount, the real amount and the
 * pay password. Both reuse one request type and POST to full URLs built from ApiConfig's base at
 * call time. Both deliver their results on the main thread.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.api;

import com.garneren.business.ewallet.business.common.ApiConfig;
import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawPrepared;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawResult;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Withdrawal from the balance to the member's card: prepared (the fee worked out), then submitted
 * with the pay password (encrypted).
 */
public class WithdrawApi {

    /**
     * Retrofit interface whose endpoint URL comes from each call, not from annotations.
     */
    interface WithdrawService {
        @POST
        Single<ApiResponse<WithdrawPrepared>> prepare(@Url String url, @Body RequestWrapper<WithdrawRequest> request);

        @POST
        Single<ApiResponse<WithdrawResult>> withdraw(@Url String url, @Body RequestWrapper<WithdrawRequest> request);
    }

    /**
     * Request shared by both calls. realAmount is a boxed Long, so prepare can leave it null along
     * with payPwd.
     */
    static class WithdrawRequest {
        @SerializedName("memberNo")
        String memberNo;
        @SerializedName("amount")
        long amount;
        @SerializedName("realAmount")
        Long realAmount;
        @SerializedName("payPwd")
        String payPwd;
    }

    /**
     * Only member and amount are set. The server works out the real amount and fee.
     */
    public static Single<WithdrawPrepared> prepare(String memberNo, long amount) {
        WithdrawRequest request = new WithdrawRequest();
        request.memberNo = memberNo;
        request.amount = amount;
        // Requests run on the io scheduler, and results are observed on the main thread.
        return RetrofitManager.create(WithdrawService.class)
                .prepare(ApiConfig.getBaseUrl() + "api/withdraw_prepare", new RequestWrapper<>(request))
                .compose(Navigator.<WithdrawPrepared>applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * payPwd is sent exactly as given, because this method does no encryption. realAmount is boxed
     * here.
     */
    public static Single<WithdrawResult> withdraw(String memberNo, long amount, long realAmount, String payPwd) {
        WithdrawRequest request = new WithdrawRequest();
        request.memberNo = memberNo;
        request.amount = amount;
        request.realAmount = realAmount;
        request.payPwd = payPwd;
        return RetrofitManager.create(WithdrawService.class)
                .withdraw(ApiConfig.getBaseUrl() + "api/withdraw", new RequestWrapper<>(request))
                .compose(Navigator.<WithdrawResult>applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
