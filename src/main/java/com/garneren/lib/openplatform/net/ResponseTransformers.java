/*
 * Turns a Single of the server's BaseResp envelope into a Single of its payload. Before the
 * request runs, it checks connectivity through the context held in NetManager's global config and
 * fails with ApiError code -1 when offline. After the reply arrives, it throws ApiError for any
 * code other than 200 and otherwise emits the data. The request is subscribed on the io scheduler
 * and results come back on the Android main thread.
 */
package com.garneren.lib.openplatform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformers {
    public ResponseTransformers() {
    }

    /**
     * Returns a new transformer on each call; the raw type lets compose infer T from the upstream
     * BaseResp.
     */
    public static ResponseTransformers.ResponseTransformer getResponseTransformer() {
        return ResponseTransformers.ResponseTransformer.create();
    }

    static class ResponseTransformer<T> implements SingleTransformer<BaseResp<T>, T> {
        private ResponseTransformer() {
        }

        public static <R> ResponseTransformers.ResponseTransformer<R> create() {
            return new ResponseTransformers.ResponseTransformer<>();
        }

        /**
         * getActiveNetworkInfo returns null when no network is active; that case and a present but
         * unconnected network both count as unavailable.
         */
        private static boolean isNetworkAvailable(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }

        @Override
        public SingleSource<T> apply(Single<BaseResp<T>> upstream) {
            return upstream.doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    // The check runs at subscription, before any reply reaches the flatMap.
                    // Throwing here makes RxJava deliver the ApiError through onError, so callers
                    // see code -1 with a poor-network retry message instead of a server response.
                    if (!ResponseTransformers.ResponseTransformer.isNetworkAvailable(NetManager.getInstance().globalConfig.context)) {
                        throw new ApiError(-1, "当前网络不佳，请稍后重试");
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .flatMap(new Function<BaseResp<T>, SingleSource<? extends T>>() {
                        @Override
                        public SingleSource<? extends T> apply(BaseResp<T> tBaseResp) {
                            int code = tBaseResp.code;
                            // Only 200 counts as success; any other code becomes an ApiError that
                            // carries the server's code and msg. A success without data passes
                            // VoidObject on.
                            if (code != 200) {
                                ApiError error = new ApiError(code, tBaseResp.msg);
                                throw error;
                            } else {
                                return Single.just(tBaseResp.data != null ? tBaseResp.data : (T) VoidObject.getInstance());
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
