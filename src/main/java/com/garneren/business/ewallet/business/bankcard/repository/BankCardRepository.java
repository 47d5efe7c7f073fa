/*
 * Wraps each bank card endpoint in a static call that returns a lazy Single. Each call builds the
 * request body, creates the BankCardApi service from RetrofitManager and posts to the matching
 * BankCardUrls address. The shared transformer then unwraps the ApiResponse envelope to its
 * payload, and network work is subscribed on the io scheduler. The bind and validate calls first
 * fetch a key from CryptoKeyProvider and encrypt the card number, plus the phone when binding,
 * before building the request. Most calls deliver results on the Android main thread, but the two
 * list fetches do not switch threads.
 */
package com.garneren.business.ewallet.business.bankcard.repository;

import com.garneren.business.ewallet.business.base.CryptoKeyProvider;
import com.garneren.business.ewallet.business.account.request.AccountRequest;
import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.api.BankCardUrls;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.bankcard.model.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.api.model.BindCardInfo;
import com.garneren.business.ewallet.business.bankcard.model.PayResult;
import com.garneren.business.ewallet.business.bankcard.model.request.CardKeyRequest;
import com.garneren.business.ewallet.business.bankcard.model.request.PayOrderRequest;
import com.garneren.business.ewallet.business.bankcard.model.request.SendSmsRequest;
import com.garneren.business.ewallet.business.bankcard.model.request.VerifySmsRequest;
import com.garneren.lib.crypto.CipherUtil;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.HttpResponse;
import com.garneren.lib.net.transform.ResponseTransformers;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class BankCardRepository {

  /**
   * There is no observeOn here, so the list arrives on an io thread and callers must move to the
   * main thread before touching views.
   */
  public static Single<List<BankCardDetail>> fetchBankList(String token) {
    return RetrofitManager.
        createService(BankCardApi.class)
        .listBanks(BankCardUrls.listBankUrl(), new RequestWrapper<>(new AccountRequest(token)))
        .compose(ResponseTransformers.responseTransformer())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  public static Single<List<BindCardInfo>> fetchBindCardList(String token) {
    return RetrofitManager.
        createService(BankCardApi.class)
        .getBindCardList(BankCardUrls.bindCardListUrl(), new RequestWrapper<>(new AccountRequest(token)))
        .compose(ResponseTransformers.responseTransformer())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }


  /**
   * 绑卡
   */
  public static Single<HttpResponse> bindCard(final String userId, final String cardNo, final String phone) {
    // A fresh key is fetched on every call, and flatMap builds and sends the request only after
    // the key arrives; if the key fetch fails, that error reaches the subscriber and no request is
    // made.
    return CryptoKeyProvider.fetchKey().flatMap(new Function<String, SingleSource<HttpResponse>>() {
      @Override
      public SingleSource<HttpResponse> apply(String key) throws Exception {
        // Only the card number and phone are encrypted with the key; the user id goes out as
        // given.
        SendSmsRequest request = new SendSmsRequest(userId, CipherUtil.encryptWithKey(cardNo, key), CipherUtil.encryptWithKey(phone, key));
        return RetrofitManager.createService(BankCardApi.class)
            .bindCard(BankCardUrls.bindCardUrl(), new RequestWrapper<SendSmsRequest>(request))
            .compose(ResponseTransformers.responseTransformer());
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * 验证绑卡
   */
  public static Single<BankCardListResponse> validateBankCard(final String userId, final String cardNo, final String verifyCode) {
    return CryptoKeyProvider.fetchKey().flatMap(new Function<String, SingleSource<BankCardListResponse>>() {
      @Override
      public SingleSource<BankCardListResponse> apply(String key) throws Exception {
        // The verification code is sent unencrypted; only the card number uses the key.
        VerifySmsRequest request = new VerifySmsRequest(userId, CipherUtil.encryptWithKey(cardNo, key), verifyCode);
        return RetrofitManager.createService(BankCardApi.class)
            .validateBankCard(BankCardUrls.validateBankCardUrl(), new RequestWrapper<>(request))
            .compose(ResponseTransformers.responseTransformer());
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * Needs no key; only the token is sent, and the String payload is passed through as returned.
   */
  public static Single<String> openBindCardPage(final String token) {
    return RetrofitManager.createService(BankCardApi.class)
        .jumpBindCardPage(BankCardUrls.jumpBindCardPageUrl(), new RequestWrapper<>(new AccountRequest(token)))
        .compose(ResponseTransformers.responseTransformer())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  /**
   * 下发短信验证码
   */
  public static Single<PayResult> sendSmsCode(String token, String orderNo, String channelId, long transAmount) {
    // The request object is built eagerly when this method is called, but nothing is sent until
    // the returned Single is subscribed.
    PayOrderRequest request = new PayOrderRequest(token, orderNo, channelId, transAmount);
    return RetrofitManager.createService(BankCardApi.class)
        .sendSmsCode(BankCardUrls.sendSmsUrl(), new RequestWrapper<>(request))
        .compose(ResponseTransformers.responseTransformer())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  public static Single<HttpResponse> unbindCard(String token, String cardId) {
    // CardKeyRequest takes the member (token) first and the card second.
    CardKeyRequest request = new CardKeyRequest(token, cardId);
    return RetrofitManager.createService(BankCardApi.class)
        .unbindCard(BankCardUrls.unbindCardUrl(), new RequestWrapper<>(request))
        .compose(ResponseTransformers.responseTransformer())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }
}
