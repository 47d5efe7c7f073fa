package com.garneren.lib.net.transform;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps BaseResp: code 200 passes the data on (VoidObject when there is none), any other code
 * fails with ApiError carrying the server's code and msg. Threads are left to the caller.
 */
public class RespTransformer<T> implements SingleTransformer<BaseResp<T>, T> {

    private RespTransformer() {
    }

    public static <T> RespTransformer<T> newInstance() {
        return new RespTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseResp<T>> upstream) {
        return upstream.flatMap(new Function<BaseResp<T>, SingleSource<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<T> apply(BaseResp<T> resp) {
                if (resp.code != 200) {
                    throw new ApiError(resp.code, resp.msg);
                }
                if (resp.data == null) {
                    return Single.just((T) VoidObject.getInstance());
                }
                return Single.just(resp.data);
            }
        });
    }
}
