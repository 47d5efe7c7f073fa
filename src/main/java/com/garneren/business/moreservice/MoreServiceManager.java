/*
 * Opens the more-service page with extras from MoreServiceBuilder and fetches the user's chosen
 * services with the current token. Each successful fetch is written to SPUtils as JSON of a
 * CacheCustomerServiceBean under one key. getCachedCustomerServices reads that JSON back, so a
 * caller can fall back to the last list when a fetch fails.
 */
package com.garneren.business.moreservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.business.moreservice.all.data.CacheCustomerServiceBean;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.all.ui.MoreServiceActivity;
import com.garneren.business.moreservice.net.MoreServiceApi;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The more-service page and the user's chosen ("customer") services, fetched from the backend
 * and cached in SPUtils.
 */
public class MoreServiceManager {

    private static final String SP_CUSTOMER_SERVICES = "more_service_customer_services";

    private final Gson gson = new Gson();

    /**
     * The Holder class is loaded, and its single instance built, on the first call here. Class
     * initialisation guarantees only one instance, even across threads.
     */
    public static MoreServiceManager getInstance() {
        return Holder.INSTANCE;
    }

    private MoreServiceManager() {
    }

    /**
     * @param extras built by MoreServiceBuilder
     */
    public void openMoreService(Context context, Bundle extras) {
        Intent intent = new Intent(context, MoreServiceActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Fetches the user's chosen services on the io scheduler; each fetched list replaces the cache.
     */
    public Single<List<MoreServiceItem>> getCustomerServices() {
        RespV2Transformer<List<MoreServiceItem>> transformer = RespV2Transformer.newInstance();
        // Nothing is requested until the caller subscribes. The Single is not switched to the main
        // thread here, so a caller that touches views must add observeOn itself.
        return ApiGenerator.createApi(MoreServiceApi.class)
                .getCustomerServices(UserBaseManager.getInstance().getToken())
                .compose(transformer)
                .doOnSuccess(new Consumer<List<MoreServiceItem>>() {
                    @Override
                    public void accept(List<MoreServiceItem> items) throws Exception {
                        // The cache is written only on success, inside the io-scheduled chain. An
                        // error leaves the previous cache as it was.
                        CacheCustomerServiceBean cache = new CacheCustomerServiceBean();
                        cache.datas = items;
                        SPUtils.getInstance().setParam(SP_CUSTOMER_SERVICES, gson.toJson(cache));
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The last fetched list, or null when nothing was fetched yet.
     */
    public CacheCustomerServiceBean getCachedCustomerServices() {
        // The empty default stands for never cached, and it maps to null instead of being parsed.
        String json = (String) SPUtils.getInstance().getParam(SP_CUSTOMER_SERVICES, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, CacheCustomerServiceBean.class);
    }

    private static final class Holder {
        private static final MoreServiceManager INSTANCE = new MoreServiceManager();
    }
}
