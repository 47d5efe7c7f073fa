package com.garneren.lib.net.transform;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps BaseV2Resp: code "200" passes the data on (VoidObject when there is none), any other
 * code, null included, fails with ApiV2Error carrying the server's code and msg. Threads are left
 * to the caller.
 */
public class RespV2Transformer<T> implements SingleTransformer<BaseV2Resp<T>, T> {

    private RespV2Transformer() {
    }

    public static <T> RespV2Transformer<T> newInstance() {
        return new RespV2Transformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        return upstream.flatMap(new Function<BaseV2Resp<T>, SingleSource<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<T> apply(BaseV2Resp<T> resp) {
                if (!"200".equals(resp.code)) {
                    throw new ApiV2Error(resp.code, resp.msg);
                }
                if (resp.data == null) {
                    return Single.just((T) VoidObject.getInstance());
                }
                return Single.just(resp.data);
            }
        });
    }
}
