/*
 * Handles account operations for enterprise users: sending and checking SMS codes, setting a new
 * password with an SMS code, changing the contact mobile, and changing the password. Passwords are
 * passed through EncryptUtils.getMD5 before they go into a request object, so the request bodies
 * carry only the hashed values. The first three calls send an empty token, while the last two read
 * the session token when invoked and send a single space if it is empty. Each returns a Single
 * that is subscribed on io and observed on the Android main thread.
 */
package com.garneren.business.enterprise.services.api;

import android.text.TextUtils;

import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.EnterpriseApi;
import com.garneren.business.enterprise.services.net.a.ChangeContactRequest;
import com.garneren.business.enterprise.services.net.a.ChangePasswordRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseCheckRequest;
import com.garneren.business.enterprise.services.net.a.ResetPasswordRequest;
import com.garneren.business.enterprise.services.net.a.VerifyCodeRequest;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.EmptyResultBean;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.lib.base.utils.EncryptUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.HashMap;

/**
 * Has the same simple name as the net.UserApi interface that HomeApi imports, so code that uses
 * both must fully qualify one of them.
 */
public class UserApi {
    /**
     * Puts phone into mobileNo and enterpriseName into one EnterpriseCheckRequest, sends it
     * through EnterpriseApi.checkEnterprise, and gets a SendCodeBean back.
     */
    public static Single<SendCodeBean> sendMsg(String phone, String enterpriseName) {
        EnterpriseCheckRequest checkRequest = new EnterpriseCheckRequest();
        checkRequest.mobileNo = phone;
        checkRequest.enterpriseName = enterpriseName;
        ResultTransformer<SendCodeBean, SendCodeBean> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/user/sendMsg");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .checkEnterprise(url, checkRequest, header)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pairs mobile with code in a VerifyCodeRequest, and the reply is exposed as a plain String.
     */
    public static Single<String> validMsg(String mobile, String code) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/user/validMsg");
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(mobile, code);
        ResultTransformer<String, String> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .sendVerifyCode(url, verifyCodeRequest, header)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<EmptyResultBean> updatePasswordByMsg(String oldPassword, String newPassword, String code, String contactMobile) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/user/updatePasswordByMsgCode");
        // Both passwords are hashed before the request is built, while code and contactMobile are
        // sent as given. For example, old "a" and new "b" are sent as getMD5("a") and getMD5("b").
        ResetPasswordRequest request = new ResetPasswordRequest(EncryptUtils.getMD5(oldPassword), EncryptUtils.getMD5(newPassword), code, contactMobile);
        ResultTransformer<EmptyResultBean, EmptyResultBean> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        return ApiGenerator.createApi(EnterpriseApi.class)
              .resetPassword(url, request, header)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other SMS-code calls, this one sends the session token; the new mobile, its SMS
     * code and enterpriseName travel together in one ChangeContactRequest.
     */
    public static Single<VoidObject> updateContactMobile(String contactMobile, String code, String enterpriseName) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/enterprise/updateContactMobile");
        ChangeContactRequest request = new ChangeContactRequest(contactMobile, code, enterpriseName);
        ResultTransformer<VoidObject, VoidObject> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .changeContactMobile(url, request, header)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> resetPassword(String oldPassword, String newPassword, String conirmPassword) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/user/resetPassword");
        // All three passwords, including the confirmation, are hashed, and the user id is read
        // from SessionManager when the method is called rather than passed in by the caller.
        ChangePasswordRequest request = new ChangePasswordRequest(EncryptUtils.getMD5(oldPassword), EncryptUtils.getMD5(newPassword),
                EncryptUtils.getMD5(conirmPassword), SessionManager.getInstance().getUserId());
        ResultTransformer<VoidObject, VoidObject> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        // A missing or empty token becomes a single space, so the header is never empty.
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .changePassword(url, request, header)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
