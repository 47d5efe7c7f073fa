package com.garneren.lib.newscenter.cache;

import com.garneren.lib.newscenter.bean.NewsBean;
import com.garneren.lib.newscenter.bean.NewsItem;
import com.garneren.lib.storage.cache.DiskCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The last news list fetched for a request, kept on disk. A request is named by the cache type
 * (e.g. "column_news"), the column, the first row, the row count and an extra key.
 */
public class NewsCache {

    /**
     * Emits the list stored for the request, on an io thread; completes empty when none is
     * stored.
     */
    public static Maybe<List<NewsBean>> readNewsList(final String cacheType, final String columnType,
                                                     final String start, final String rows, final String extra) {
        return Maybe.fromCallable(new Callable<List<NewsBean>>() {
            @Override
            public List<NewsBean> call() throws Exception {
                String json = DiskCache.getAsString(key(cacheType, columnType, start, rows, extra));
                if (json == null) {
                    return null;
                }
                return new Gson().fromJson(json, new TypeToken<List<NewsBean>>() {
                }.getType());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Stores list for the request in place of what was stored, and gives it back.
     */
    public static <T extends NewsItem> List<T> saveNewsList(String cacheType, String columnType, String start,
                                                           String rows, String extra, List<T> list) {
        DiskCache.put(key(cacheType, columnType, start, rows, extra), new Gson().toJson(list));
        return list;
    }

    private static String key(String cacheType, String columnType, String start, String rows, String extra) {
        return "newscenter_" + cacheType + "_" + columnType + "_" + start + "_" + rows + "_" + extra;
    }
}
