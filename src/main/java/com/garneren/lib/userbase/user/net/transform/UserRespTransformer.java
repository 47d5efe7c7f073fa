package com.garneren.lib.userbase.user.net.transform;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps BaseV2Resp like RespV2Transformer, but a failure keeps the server's data too: the
 * ApiV2Error carries the code and, as its message, the JSON {"msg": ..., "data": ...}, so a page
 * can read what the server sent with the failure (e.g. the tries left).
 */
public class UserRespTransformer<T> implements SingleTransformer<BaseV2Resp<T>, T> {

    private UserRespTransformer() {
    }

    public static <T> UserRespTransformer<T> newInstance() {
        return new UserRespTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        return upstream.flatMap(new Function<BaseV2Resp<T>, SingleSource<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<T> apply(BaseV2Resp<T> resp) {
                if (!"200".equals(resp.code)) {
                    Gson gson = new Gson();
                    JsonObject failure = new JsonObject();
                    failure.addProperty("msg", resp.msg);
                    failure.add("data", gson.toJsonTree(resp.data));
                    throw new ApiV2Error(resp.code, gson.toJson(failure));
                }
                if (resp.data == null) {
                    return Single.just((T) VoidObject.getInstance());
                }
                return Single.just(resp.data);
            }
        });
    }
}
