package com.garneren.lib.net;

import com.garneren.lib.base.AppProxy;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit API interfaces: Gson bodies, RxJava2 return types. One Retrofit per base URL,
 * all sharing one OkHttpClient. Calls run on the thread that subscribes; callers pick it with
 * subscribeOn.
 */
public class ApiGenerator {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(toBackend(chain.request())))
            .build();

    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    /**
     * Against the app host, AppProxy.getInstance().getHost(), read on every call.
     */
    public static <T> T createApi(Class<T> apiClass) {
        return createApi(AppProxy.getInstance().getHost(), apiClass);
    }

    /**
     * With the backend setting ("smt.backend") on, every *.example host the code names goes to it.
     */
    static Request toBackend(Request request) {
        String backend = System.getProperty("smt.backend");
        if (backend == null || !request.url().host().endsWith(".example")) {
            return request;
        }
        HttpUrl target = HttpUrl.get(backend);
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
    }

    public static synchronized <T> T createApi(String baseUrl, Class<T> apiClass) {
        // Retrofit wants the base URL to end with "/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(apiClass);
    }
}
