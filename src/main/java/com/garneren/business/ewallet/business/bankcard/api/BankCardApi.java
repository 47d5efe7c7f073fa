/*
 * Declares the Retrofit endpoints for bank card operations. Every method is a POST whose full
 * address comes from its @Url argument, which callers take from BankCardUrls. The body is a
 * RequestWrapper around that endpoint's own request type. Each call yields one ApiResponse
 * envelope or an error, and the repository unwraps the envelope to its payload.
 */
package com.garneren.business.ewallet.business.bankcard.api;

import com.garneren.business.ewallet.business.account.request.AccountRequest;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.bankcard.model.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.api.model.BindCardInfo;
import com.garneren.business.ewallet.business.bankcard.model.PayResult;
import com.garneren.business.ewallet.business.bankcard.model.request.CardKeyRequest;
import com.garneren.business.ewallet.business.bankcard.model.request.PayOrderRequest;
import com.garneren.business.ewallet.business.bankcard.model.request.SendSmsRequest;
import com.garneren.business.ewallet.business.bankcard.model.request.VerifySmsRequest;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.http.Url;

public interface BankCardApi {

  @POST
  Single<ApiResponse<List<BankCardDetail>>> listBanks(@Url String url, @Body RequestWrapper<AccountRequest> request);


  @POST
  Single<ApiResponse<List<BindCardInfo>>> getBindCardList(@Url String url, @Body RequestWrapper<AccountRequest> request);

  /**
   * The body here is a SendSmsRequest, which the repository builds from an encrypted card number
   * and phone.
   */
  @POST
  Single<ApiResponse<HttpResponse>> bindCard(@Url String url, @Body RequestWrapper<SendSmsRequest> request);

  @POST
  Single<ApiResponse<BankCardListResponse>> validateBankCard(@Url String url, @Body RequestWrapper<VerifySmsRequest> request);

  @POST
  Single<ApiResponse<PayResult>> sendSmsCode(@Url String url, @Body RequestWrapper<PayOrderRequest> request);

  /**
   * The payload inside the envelope is a bare String, and the repository passes it on unchanged.
   */
  @POST
  Single<ApiResponse<String>> jumpBindCardPage(@Url String url, @Body RequestWrapper<AccountRequest> request);

  @POST
  Single<ApiResponse<HttpResponse>> unbindCard(@Url String url, @Body RequestWrapper<CardKeyRequest> request);
}
