/*
 * Top-level functions for a login-name lookup by SMS code. sendCode requests a message for a
 * mobile and enterprise request, and checkCode submits an EnterpriseBindRequest and yields a
 * LoginNameBean. Both follow the same path: build the URL from a relative path, attach the same
 * three headers, create the service through ApiGenerator, pass the response through a transformer
 * typed to the expected result, and subscribe on io while observing on the main thread.
 */
package com.garneren.business.enterprise.services.api

import com.garneren.business.enterprise.services.net.EnterpriseApi as EnterpriseApiService
import com.garneren.business.enterprise.services.net.UrlHelper
import com.garneren.business.enterprise.services.net.databean.LoginNameBean
import com.garneren.business.enterprise.services.net.a.EnterpriseBindRequest
import com.garneren.business.enterprise.services.net.a.EnterpriseMobileRequest
import com.garneren.business.enterprise.services.net.rx.ResultTransformer
import com.garneren.lib.net.ApiGenerator
import com.garneren.lib.net.resp.VoidObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

/**
 * Emits a VoidObject, so callers learn only whether the send request went through. Each call
 * builds its own header map and service instance.
 */
fun sendCode(params:EnterpriseMobileRequest):Maybe<VoidObject>{
    val url : String = UrlHelper.buildUrl("/enterprise-front/user/queryLoginNameSendMsg")
    val headerMap : HashMap<String, String> = HashMap()
    headerMap.put("token","")
    headerMap.put("x-api-userId","")
    headerMap.put("Content-Type", "application/json")
    val resultTransformer = ResultTransformer.create<VoidObject>()
    return ApiGenerator.createApi(EnterpriseApiService::class.java)
        .checkEnterpriseMobile(url,params, headerMap)
        .compose(resultTransformer).toMaybe()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * The transformer is created for LoginNameBean, and that bean is the value handed to subscribers
 * on the main thread. The parameter is spelled pamars and is passed straight to bindEnterprise.
 */
fun checkCode(pamars:EnterpriseBindRequest):Maybe<LoginNameBean>{
    val url : String = UrlHelper.buildUrl("/enterprise-front/user/queryLoginNameValidMsg")
    val headerMap : HashMap<String, String> = HashMap()
    headerMap.put("token","")
    headerMap.put("x-api-userId","")
    headerMap.put("Content-Type", "application/json")
    val resultTransformer = ResultTransformer.create<LoginNameBean>()
    return ApiGenerator.createApi(EnterpriseApiService::class.java)
        .bindEnterprise(url,pamars, headerMap)
        .compose(resultTransformer).toMaybe()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
