/*
 * Passes NewsCache's reads and writes through under the same five-part request name. It widens the
 * cached NewsBean lists to lists of NewsItem.
 */
package com.garneren.lib.newscenter.data;

import com.garneren.lib.newscenter.bean.NewsBean;
import com.garneren.lib.newscenter.bean.NewsItem;
import com.garneren.lib.newscenter.cache.NewsCache;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The news cache of {@link NewsCache}, with lists of NewsItem.
 */
public class NewsCenterApi {

    public static Maybe<List<NewsItem>> getCachedNews(String cacheType, String columnType, String start,
                                                      String rows, String extra) {
        // Runs on NewsCache's io thread. When nothing is stored, the Maybe completes empty and the
        // map is never reached.
        return NewsCache.readNewsList(cacheType, columnType, start, rows, extra)
                .map(new Function<List<NewsBean>, List<NewsItem>>() {
                    @Override
                    public List<NewsItem> apply(List<NewsBean> list) throws Exception {
                        // A new list is needed because a List<NewsBean> is not a List<NewsItem>.
                        // The entries are the same objects.
                        return new ArrayList<NewsItem>(list);
                    }
                });
    }

    public static List<NewsItem> saveNews(String cacheType, String columnType, String start, String rows,
                                          String extra, List<NewsItem> list) {
        // Returns the list it was given. Reading it back later yields NewsBean entries.
        return NewsCache.saveNewsList(cacheType, columnType, start, rows, extra, list);
    }
}
