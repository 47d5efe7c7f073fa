package com.garneren.lib.openplatform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.a.g;
import io.reactivex.a.h;
import io.reactivex.aa;
import io.reactivex.disposables.b;
import io.reactivex.v;
import io.reactivex.z;

public class ResponseTransformers {
    public ResponseTransformers() {
    }

    /**
     * Returned raw so one call fits a chain of any BaseResp<T>; the compiler only warns and does
     * not check T.
     */
    public static ResponseTransformers.ResponseTransformer getResponseTransformer() {
        return ResponseTransformers.ResponseTransformer.create();
    }

    static class ResponseTransformer<T> implements aa<BaseResp<T>, T> {
        private ResponseTransformer() {
        }

        public static <R> ResponseTransformers.ResponseTransformer<R> create() {
            return new ResponseTransformers.ResponseTransformer<>();
        }

        private static boolean isNetworkAvailable(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline.
            return networkInfo != null && networkInfo.isConnected();
        }

        @Override
        public z<T> apply(v<BaseResp<T>> upstream) {
            return upstream.e(new g<b>() {
                @Override
                public void accept(b disposable) {
                    // Needs NetManager's globalConfig context to be set. When offline, this throws
                    // ApiError with code -1, the same error type as the server failures below, so
                    // callers can handle both the same way.
                    if (!ResponseTransformers.ResponseTransformer.isNetworkAvailable(NetManager.getInstance().globalConfig.context)) {
                        throw new ApiError(-1, "当前网络不佳，请稍后重试");
                    }
                }
            }).h(io.reactivex.e.a_2.Rp())
                    .i(new h<BaseResp<T>, z<? extends T>>() {
                        @Override
                        public z<? extends T> apply(BaseResp<T> tBaseResp) {
                            int code = tBaseResp.code;
                            // Only 200 counts as success; any other code becomes an ApiError that
                            // carries the server's code and msg.
                            if (code != 200) {
                                ApiError error = new ApiError(code, tBaseResp.msg);
                                throw error;
                            } else {
                                return v.bX(tBaseResp.data);
                            }
                        }
                    }).g(io.reactivex.android.b.a_2.aEI());
        }
    }
}
