package com.garneren.business.ewallet.business.pwd.api;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.common.ApiConfig;
import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.pwd.model.request.PasswordRequest;
import com.garneren.business.ewallet.business.pwd.model.request.PayPwdRequest;
import com.garneren.business.ewallet.business.pwd.model.response.PwdResponse;
import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.lib.crypto.CipherUtil;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The pay password of the member in use: checking the current one gives a return code, which
 * changes it; passwords go encrypted with the server's key.
 */
public class PwdApi {

    interface PwdService {
        @POST
        Single<ApiResponse<PwdResponse>> checkPwd(@Url String url, @Body RequestWrapper<PayPwdRequest> request);

        @POST
        Single<ApiResponse<HttpResponse>> resetPwd(@Url String url, @Body RequestWrapper<PasswordRequest> request);
    }

    static String encrypt(String password) {
        return CipherUtil.encryptWithKey(password, EwalletConstants.encryptKey);
    }

    /**
     * Checks the current pay password; the return code proves it to resetPwd.
     */
    public static Single<PwdResponse> queryReturnCode(String password) {
        PayPwdRequest request = new PayPwdRequest(AccountManager.getInstance().getMemberNo(), encrypt(password));
        return RetrofitManager.create(PwdService.class)
                .checkPwd(ApiConfig.getBaseUrl() + "api/pwd/checkPayPwd", new RequestWrapper<>(request))
                .compose(Navigator.<PwdResponse>applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets password as the pay password, with the return code of the checked current one.
     */
    public static Single<HttpResponse> resetPwd(String returnCode, String password) {
        PasswordRequest request = new PasswordRequest(AccountManager.getInstance().getMemberNo(), encrypt(password), returnCode);
        return RetrofitManager.create(PwdService.class)
                .resetPwd(ApiConfig.getBaseUrl() + "api/pwd/modifyPayPwd", new RequestWrapper<>(request))
                .compose(Navigator.<HttpResponse>applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
