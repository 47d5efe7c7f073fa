/*
 * Loads the recommend text and the personal and company service lists with a cache-then-network
 * pattern. Each loader first parses the JSON stored in DiskCache under its own key and reports it.
 * It then subscribes to a Retrofit request that runs on the io scheduler and delivers on the main
 * thread, writes the fresh result back to the cache and reports it again. A callback can therefore
 * fire twice, once from the cache and once from the network, with the second call carrying the
 * newer data.
 */
package com.garneren.business.workspace.api.impl;

import android.util.Log;

import com.garneren.business.workspace.api.OneDayApi;
import com.garneren.business.workspace.api.OneDayResp.RecommendTextResp;
import com.garneren.business.workspace.api.OneDayResp.ServiceInfo;
import com.garneren.business.workspace.api.OneDayResp.ServiceResp;
import com.garneren.lib.base.util.GsonUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.storage.cache.DiskCache;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

public class TOneDayImpl {

    /**
     * Cache keys: each loader reads and writes only its own key, so the three results never
     * overwrite each other.
     */
    private static final String SP_PERSONAL_SERVICE_LIST = "sp_persional_service_list";
    private static final String SP_COMPANY_SERVICE_LIST = "sp_company_service_list";

    private static final String SP_RECOMMEND_TEXT = "sp_recommend_text";

    public static void getRecommendText(final RecommendTextCallBack recommendTextCallBack) {
        RecommendTextResp recommendTextResp = GsonUtils.fromJson(DiskCache.getAsString(SP_RECOMMEND_TEXT), RecommendTextResp.class);
        // When the cached text parses to null, only the network result reaches the callback.
        if (recommendTextResp != null) {
            recommendTextCallBack.onSuccess(recommendTextResp);
        }
        getRecommendTextFromNet().subscribe(new Consumer<RecommendTextResp>() {
            @Override
            public void accept(RecommendTextResp recommendTextResp) throws Exception {
                // The response is cached before the callback runs, so the next call starts from
                // this value whatever the callback then does.
                DiskCache.put(SP_RECOMMEND_TEXT, GsonUtils.toJson(recommendTextResp));
                if (recommendTextResp != null) {
                    recommendTextCallBack.onSuccess(recommendTextResp);
                }

            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String message) {
                // Request errors go only to the log, under the observer's class name.
                Log.e(getClass().getSimpleName(), message);
            }
        });
    }

    private static Single<RecommendTextResp> getRecommendTextFromNet() {
        // Composing with RespV2Transformer turns the Single of BaseV2Resp into a Single of its
        // RecommendTextResp payload, as the return type shows.
        RespV2Transformer userService = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(OneDayApi.class).getRecommendText()
                .compose(userService)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static void getPersonalServiceList(final ServiceListCallBack serviceListCallBack) {
        ServiceResp serviceResp = GsonUtils.fromJson(DiskCache.getAsString(SP_PERSONAL_SERVICE_LIST), ServiceResp.class);
        // A cached list is reported only if it exists and holds at least one entry, so an empty
        // cached list never reaches the caller ahead of the network result.
        if ((serviceResp != null) && (serviceResp.serviceInfoList != null) && (serviceResp.serviceInfoList.size() > 0)) {
            serviceListCallBack.onSuccess(serviceResp.serviceInfoList);
        }
        getServiceListFromNet("/api/app/dailyRecommend/personalService/list").subscribe(new Consumer<List<ServiceInfo>>() {
            @Override
            public void accept(List<ServiceInfo> serviceInfoList) throws Exception {
                // The bare list is wrapped in ServiceResp so the cache stores the same shape that
                // is parsed back at the top of the method.
                ServiceResp serviceResp = new ServiceResp();
                serviceResp.serviceInfoList = serviceInfoList;
                DiskCache.put(SP_PERSONAL_SERVICE_LIST, GsonUtils.toJson(serviceResp));
                if (serviceResp != null) {
                    serviceListCallBack.onSuccess(serviceResp.serviceInfoList);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String message) {
                Log.e(getClass().getSimpleName(), message);
            }
        });
    }

    public static void getCompanyServiceList(final ServiceListCallBack serviceListCallBack) {
        ServiceResp serviceResp = GsonUtils.fromJson(DiskCache.getAsString(SP_COMPANY_SERVICE_LIST), ServiceResp.class);
        // Same flow as the personal list, differing only in the cache key and the request path.
        if ((serviceResp != null) && (serviceResp.serviceInfoList != null) && (serviceResp.serviceInfoList.size() > 0)) {
            serviceListCallBack.onSuccess(serviceResp.serviceInfoList);
        }
        getServiceListFromNet("/api/app/dailyRecommend/corporateService/list").subscribe(new Consumer<List<ServiceInfo>>() {
            @Override
            public void accept(List<ServiceInfo> serviceInfoList) throws Exception {
                ServiceResp serviceResp = new ServiceResp();
                serviceResp.serviceInfoList = serviceInfoList;
                DiskCache.put(SP_COMPANY_SERVICE_LIST, GsonUtils.toJson(serviceResp));
                if (serviceResp != null) {
                    serviceListCallBack.onSuccess(serviceResp.serviceInfoList);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String message) {
                Log.e(getClass().getSimpleName(), message);
            }
        });
    }

    public static Single<List<ServiceInfo>> getServiceListFromNet(String path) {
        RespV2Transformer userService = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(OneDayApi.class).getServiceList(path)
                .compose(userService)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public interface RecommendTextCallBack {
        void onSuccess(RecommendTextResp recommendTextResp);

        void onFailed(String code, String msg);
    }

    public interface ServiceListCallBack {
        void onSuccess(List<ServiceInfo> serviceInfoList);

        void onFailed(String code, String msg);
    }
}
