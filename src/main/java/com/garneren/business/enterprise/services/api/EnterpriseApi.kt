/*
 * Compares a login name against an enterprise name and mobile pair through a single Rx request.
 * The companion method builds the full URL and a JSON header map, gets a service from
 * ApiGenerator, passes the response through ResultTransformer, and converts it to a Maybe that
 * does its work on the io scheduler and delivers on the Android main thread.
 */
package com.garneren.business.enterprise.services.api

import com.garneren.business.enterprise.services.net.EnterpriseApi as EnterpriseApiService
import com.garneren.business.enterprise.services.net.UrlHelper
import com.garneren.business.enterprise.services.net.a.EnterpriseNameMobileRequest
import com.garneren.business.enterprise.services.net.rx.ResultTransformer
import com.garneren.lib.net.ApiGenerator
import com.garneren.lib.net.resp.VoidObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class EnterpriseApi {
    companion object CompareNameApi{

        /**
         * The result is typed as VoidObject, so subscribers learn whether the call succeeded
         * rather than receiving data. A new service and a new transformer are created on every
         * call, and nothing is cached between calls.
         */
        fun compareLoginName(params:EnterpriseNameMobileRequest):Maybe<VoidObject> {
            val url : String = UrlHelper.buildUrl("/enterprise-front/user/queryLoginNameCompare")
            val headerMap : HashMap<String, String> = HashMap()
            headerMap.put("token","")
            headerMap.put("x-api-userId","")
            headerMap.put("Content-Type", "application/json")
            val resultTransformer = ResultTransformer.create<VoidObject>()

            // subscribeOn keeps the network work off the main thread, and observeOn lets
            // presenters touch views directly in their callbacks.
            return ApiGenerator.createApi(EnterpriseApiService::class.java)
                .submitEnterprise(url,params,headerMap)
                .compose(resultTransformer).toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    }
}
