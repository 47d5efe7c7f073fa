/*
 * Builds the account network calls as RxJava Singles. Each method wraps a request body in a
 * RequestWrapper and sends it through a Retrofit-created AccountApiService to a path from
 * AccountApiPaths. The result then passes through Navigator's shared transformer. Most methods
 * subscribe on the io scheduler and deliver on the Android main thread, so callers such as
 * AccountCallHelper can touch views inside their consumers. queryAndCacheUser also writes the
 * returned user id and name into the AccountManager singleton. verifyAccount first fetches a key
 * from CryptoKeyProvider and encrypts the card fragments with it before it builds the request.
 */
package com.garneren.business.ewallet.business.account.api;

import com.garneren.business.ewallet.business.base.CryptoKeyProvider;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.account.request.AccountRequest;
import com.garneren.business.ewallet.business.account.net.AccountApiPaths;
import com.garneren.business.ewallet.business.account.net.AccountApiService;
import com.garneren.business.ewallet.business.account.net.request.BindPhoneRequest;
import com.garneren.business.ewallet.business.account.net.request.SetPasswordRequest;
import com.garneren.business.ewallet.business.account.net.request.VerifyAccountRequest;
import com.garneren.business.ewallet.business.account.net.response.AccountDetailResponse;
import com.garneren.business.ewallet.business.account.net.response.AccountInfoResponse;
import com.garneren.business.ewallet.business.account.net.response.UserProfileResponse;
import com.garneren.business.ewallet.business.pwd.model.response.PwdResponse;
import com.garneren.lib.crypto.CipherUtil;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountApi {
    /**
     * Sends the same userId-only AccountRequest as queryAccountInfo; only the service method, path
     * and response type differ, so a change to the request body affects both.
     */
    public static Single<AccountDetailResponse> queryAccountDetail(String userId) {
        AccountRequest accountRequest = new AccountRequest(userId);

        return RetrofitManager.create(AccountApiService.class)
                .getAccountDetail(AccountApiPaths.accountDetailPath(), new RequestWrapper<>(accountRequest))
                .compose(Navigator.<AccountDetailResponse>schedulerTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<AccountInfoResponse> queryAccountInfo(String userId) {
        AccountRequest accountRequest = new AccountRequest(userId);

        return RetrofitManager.create(AccountApiService.class)
                .getAccountInfo(AccountApiPaths.accountInfoPath(), new RequestWrapper<>(accountRequest))
                .compose(Navigator.<AccountInfoResponse>schedulerTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map step sits upstream of observeOn, so the AccountManager writes finish before the
     * main-thread subscriber receives the response. The subscriber can therefore read the cached
     * id and name at once.
     */
    public static Single<UserProfileResponse> queryAndCacheUser(String userId) {
        AccountRequest accountRequest = new AccountRequest(userId);

        return RetrofitManager.create(AccountApiService.class)
                .getUserProfile(AccountApiPaths.userProfilePath(), new RequestWrapper<>(accountRequest))
                .compose(Navigator.<UserProfileResponse>schedulerTransformer())
                .map(new Function<UserProfileResponse, UserProfileResponse>() {
                    @Override
                    public UserProfileResponse apply(UserProfileResponse response) {
                        AccountManager.getInstance().setUserId(response.userId);
                        AccountManager.getInstance().setName(response.userName);
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Chains two requests: the key fetch must succeed first, and its value encrypts both card
     * fragments. flatMap carries any key-fetch error straight to the subscriber, and the verify
     * request is then never built. No observeOn is applied, so the caller must switch to the main
     * thread itself before updating views.
     */
    public static Single<HttpResponse> verifyAccount(final String userId, final String firstFourcardnumber, final String lastSixicnumber) {
        return CryptoKeyProvider.fetchKey().flatMap(new Function<String, SingleSource<? extends HttpResponse>>() {
            @Override
            public SingleSource<? extends HttpResponse> apply(String key) {
                // Each fragment is encrypted separately with the same fetched key, while userId
                // goes into the request unencrypted.
                VerifyAccountRequest request = new VerifyAccountRequest(userId,
                        CipherUtil.encryptWithKey(firstFourcardnumber, key),
                        CipherUtil.encryptWithKey(lastSixicnumber, key));

                return RetrofitManager.create(AccountApiService.class)
                        .verifyAccount(AccountApiPaths.verifyAccountPath(), new RequestWrapper<>(request))
                        .compose(Navigator.<HttpResponse>schedulerTransformer());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * No key is fetched here; the three arguments are copied straight into the fields of a no-arg
     * SetPasswordRequest.
     */
    public static Single<PwdResponse> setPassword(String userId, String password, final String token) {
        final SetPasswordRequest request = new SetPasswordRequest();
        request.userId = userId;
        request.password = password;
        request.token = token;
        return RetrofitManager.create(AccountApiService.class)
                .setPassword(AccountApiPaths.setPasswordPath(), new RequestWrapper<>(request))
                .compose(Navigator.<PwdResponse>schedulerTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same single-request pattern as setPassword: userId and phoneNum are copied into
     * a BindPhoneRequest, and the caller gets back the generic HttpResponse.
     */
    public static Single<HttpResponse> bindPhone(String userId, String phoneNum) {
        final BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.userId = userId;
        bindPhoneRequest.phoneNum = phoneNum;
        return RetrofitManager.create(AccountApiService.class)
                .bindPhone(AccountApiPaths.bindPhonePath(), new RequestWrapper<>(bindPhoneRequest))
                .compose(Navigator.<HttpResponse>schedulerTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
