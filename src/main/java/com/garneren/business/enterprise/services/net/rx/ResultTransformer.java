/*
 * Turns a Single of BaseV2Resp into a Single of its data. It fails early when no network is
 * connected, unwraps successful responses, reports failed ones to NetErrorNotifier before failing,
 * runs upstream work on the io scheduler and delivers results on the Android main thread.
 */
package com.garneren.business.enterprise.services.net.rx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResultTransformer<T, R> implements SingleTransformer<BaseV2Resp<T>, T>{

    private ResultTransformer(){

    }

    /**
     * Both type parameters are bound to the same type, so the transformer maps a BaseV2Resp of R
     * to R.
     */
    public static <R>ResultTransformer<R, R> create() {
        return new ResultTransformer<R, R>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        // The network check runs at subscription, on an io thread because it sits above
        // subscribeOn. If it throws, RxJava disposes the upstream and passes the ApiV2Error with
        // code -1 to onError.
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (!isNetworkAvailable(NetManager.getInstance().globalConfig.context)) {
                    throw new ApiV2Error("-1","当前网络不佳，请稍后重试");
                }
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseV2Resp<T>, SingleSource<? extends T>>() {
                    @Override
                    public SingleSource<? extends T> apply(BaseV2Resp<T> resp) throws Exception {
                        String code = resp.code;
                        // 请求失败
                        if (!"200".equals(code)) {
                            // Any code other than the string 200, including null, counts as
                            // failure; the listener is told first, then the thrown ApiV2Error
                            // reaches the subscriber.
                            NetErrorNotifier.getInstance().notifyObserver(resp);
                            throw new ApiV2Error(code,resp.msg);
                        }else {
                            // A success with no data emits the VoidObject singleton instead,
                            // because an RxJava Single cannot emit null.
                            if(resp.data==null){
                                return Single.just((T)VoidObject.getInstance());
                            }
                            return Single.just(resp.data);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as
     * unavailable, as does a network that exists but is not connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            // 当前网络可用
            return true;
        }
        return false;
    }
}
