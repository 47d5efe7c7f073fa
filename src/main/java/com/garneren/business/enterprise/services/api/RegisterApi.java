/*
 * Handles enterprise self-registration: sending an SMS code to a contact mobile, submitting the
 * registration, and fetching the list of registered addresses. Every call sends an empty token
 * header instead of reading SessionManager, so none of them depends on session state. Each returns
 * a Maybe that is subscribed on io and observed on the Android main thread.
 */
package com.garneren.business.enterprise.services.api;

import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.EnterpriseApi;
import com.garneren.business.enterprise.services.net.a.ContactMobileRequest;
import com.garneren.business.enterprise.services.net.a.EnterpriseRegisterRequest;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.RegisteredAddressBean;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class RegisterApi {
    /**
     * Wraps tel as the contactMobile field of a ContactMobileRequest and posts it through
     * EnterpriseApi.queryContact; the shared transformer turns the reply into a SendCodeBean.
     */
    public static Maybe<SendCodeBean> sendRegisterSms(String tel) {
        ContactMobileRequest contactMobileRequest = new ContactMobileRequest();
        contactMobileRequest.contactMobile = tel;
        ResultTransformer<SendCodeBean, SendCodeBean> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        // The token header is always an empty string here, unlike the session-based calls, which
        // send a space when the token is missing.
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/enterpriseUser/registerSmsSend");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .queryContact(url, contactMobileRequest, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the caller's EnterpriseRegisterRequest unchanged as the body of
     * EnterpriseApi.registerEnterprise and types the reply as VoidObject.
     */
    public static Maybe<VoidObject> register(EnterpriseRegisterRequest request) {
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        ResultTransformer<VoidObject, VoidObject> transformer = ResultTransformer.create();
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/enterpriseUser/register");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .registerEnterprise(url, request, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no parameters, so every call sends the same request: headers only, through
     * EnterpriseApi.getConfig, with the reply mapped to RegisteredAddressBean.
     */
    public static Maybe<RegisteredAddressBean> getRegisteredAddressList() {
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        ResultTransformer<RegisteredAddressBean, RegisteredAddressBean> transformer = ResultTransformer.create();
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/enterprise/getEntRegisteredAddressList");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .getConfig(url, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
