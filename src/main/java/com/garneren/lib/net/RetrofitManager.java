package com.garneren.lib.net;

/**
 * Retrofit services whose methods take the full URL (@Url): built on ApiGenerator against the app
 * host, which only serves as Retrofit's required base.
 */
public class RetrofitManager {

    public static <T> T create(Class<T> service) {
        return ApiGenerator.createApi(service);
    }

    public static <T> T createService(Class<T> service) {
        return ApiGenerator.createApi(service);
    }
}
