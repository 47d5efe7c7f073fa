/*
 * Fetches the service pool list from the server and merges it into local storage through
 * ServicePoolManager. loadServicePool sends the saved pool version, so the reply can be an
 * increment: services to save plus identifiers to delete. On success or error, an empty local pool
 * is first seeded from a bundled JSON asset. On success, the reply is then saved under a static
 * lock, and the saved version is reset to "0" when the local and server counts differ, which
 * forces a full replacement next time. Nothing runs until the returned Single is subscribed, and
 * callers receive the result on the Android main thread.
 */
package com.pingan.smt.servicepool.net;

import android.content.Context;

import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;
import com.pingan.config.util.JsonConfigReader;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.servicepool.net.request.ServicePoolRequest;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;
import com.pingan.smt.servicepool.router.VersionUtils;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class ServicePoolLoader {

    /**
     * Shared by every call, so concurrent loads apply their save steps one at a time; the
     * zero-length array only serves as a monitor object.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Returns a cold Single, so each subscription makes its own request and runs both side effects
     * again.
     */
    public static Single<ServicePoolResponse> loadServicePool(final Context context) {
        // Holds "0" when no version has been stored yet, and the save step also treats "0" as the
        // mark for a full replacement.
        String oldVersion = (String) SPUtils.getInstance().getParam("service_pool_version", "0");

        RespTransformer<ServicePoolResponse> transformer = RespTransformer.newInstance();
        // The request carries appType fixed at "2", the app's version name, and the stored pool
        // version.
        return ApiGenerator.createApi(ServicePoolApi.class).findList(ServicePoolUrls.findListUrl,
                new ServicePoolRequest("2", VersionUtils.getVersionName(context.getApplicationContext()),
                        oldVersion)).compose(transformer)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnEvent(new BiConsumer<ServicePoolResponse, Throwable>() {
                    // Runs on both success and error, and it runs before the doOnSuccess step
                    // below, so on a first launch the asset list is cached before a successful
                    // reply is applied.
                    public void handleError(ServicePoolResponse servicePoolResponse, Throwable throwable) throws Exception {
                        // 本地服务池为空时，使用内置的配置文件
                        if (ServicePoolManager.getInstance().loadAll().size() < 1) {
                            ServicePoolResponse tempServicePoolResponse = JsonConfigReader.fromAsset(context, "smt.servicepool.json",
                                    ServicePoolResponse.class);
                            ServicePoolManager.getInstance().cacheAll(tempServicePoolResponse.serviceList);
                        }
                    }

                    @Override
                    public void accept(ServicePoolResponse servicePoolResponse, Throwable throwable) throws Exception {
                        handleError(servicePoolResponse, throwable);
                    }

                })
                .doOnSuccess(new Consumer<ServicePoolResponse>() {
                    // The version is read before it is overwritten, so a stored "0" (first run or
                    // forced reset) clears every row before the reply's list is saved, which turns
                    // the reply into a full replacement; any other version merges the reply into
                    // the existing rows.
                    public void saveServicePool(ServicePoolResponse resp) throws Exception {
                        synchronized (lock) {
                            String ov = (String) SPUtils.getInstance().getParam("service_pool_version", "0");
                            if ("0".equals(ov)) {
                                ServicePoolManager.getInstance().deleteAllData();
                            }
                            // Stored before the count check, so a mismatch below can still set it
                            // back to "0".
                            SPUtils.getInstance().setParam("service_pool_version", resp.serviceVersion);
                            ServicePoolManager.getInstance().saveAll(resp.serviceList);
                            // Deletion follows saving, so an identifier that appears in both lists
                            // ends up removed.
                            if (resp.deServiceList != null && resp.deServiceList.size() > 0) {
                                ServicePoolManager.getInstance().deleteByIdentifiers(resp.deServiceList);
                            }
                            ServicePoolManager.getInstance().loadAll();
                            // 本地数量与服务端不一致时重置版本号，下次重新全量拉取
                            if (ServicePoolManager.getInstance().loadAll().size() != Integer.valueOf(resp.totalCount)) {
                                SPUtils.getInstance().setParam("service_pool_version", "0");
                            }
                        }
                    }

                    @Override
                    public void accept(ServicePoolResponse servicePoolResponse) throws Exception {
                        saveServicePool(servicePoolResponse);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }
}
