/*
 * Retrofit declarations of the six account calls. Each is a POST to a full URL that the caller
 * passes in, such as one from AccountApiPaths, with the body wrapped in RequestWrapper. Each
 * returns a Single of the ApiResponse envelope, which the caller still has to unwrap, for example
 * with Navigator's transformers.
 */
package com.garneren.business.ewallet.business.account.net;

import com.garneren.business.ewallet.business.account.net.request.BindPhoneRequest;
import com.garneren.business.ewallet.business.account.net.request.SetPasswordRequest;
import com.garneren.business.ewallet.business.account.net.request.VerifyAccountRequest;
import com.garneren.business.ewallet.business.account.net.response.AccountDetailResponse;
import com.garneren.business.ewallet.business.account.net.response.AccountInfoResponse;
import com.garneren.business.ewallet.business.account.net.response.UserProfileResponse;
import com.garneren.business.ewallet.business.account.request.AccountRequest;
import com.garneren.business.ewallet.business.pwd.model.response.PwdResponse;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AccountApiService {
    /**
     * The three queries send only the member number, in an AccountRequest.
     */
    @POST
    Single<ApiResponse<AccountDetailResponse>> getAccountDetail(@Url String url, @Body RequestWrapper<AccountRequest> request);

    @POST
    Single<ApiResponse<AccountInfoResponse>> getAccountInfo(@Url String url, @Body RequestWrapper<AccountRequest> request);

    @POST
    Single<ApiResponse<UserProfileResponse>> getUserProfile(@Url String url, @Body RequestWrapper<AccountRequest> request);

    /**
     * verifyAccount and bindPhone answer with a plain HttpResponse, with no typed payload.
     */
    @POST
    Single<ApiResponse<HttpResponse>> verifyAccount(@Url String url, @Body RequestWrapper<VerifyAccountRequest> request);

    /**
     * setPassword answers with the password package's PwdResponse.
     */
    @POST
    Single<ApiResponse<PwdResponse>> setPassword(@Url String url, @Body RequestWrapper<SetPasswordRequest> request);

    @POST
    Single<ApiResponse<HttpResponse>> bindPhone(@Url String url, @Body RequestWrapper<BindPhoneRequest> request);
}
