/*
 * Adapts NewsApi's column news request for callers that work with NewsItem lists.
 */
package com.garneren.lib.newscenter.net;

import com.garneren.lib.newscenter.bean.NewsBean;
import com.garneren.lib.newscenter.bean.NewsItem;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class NewsRequests {

    /**
     * The request of {@link NewsApi#getNewsList}, as a list of NewsItem.
     */
    public static Maybe<List<NewsItem>> getColumnNews(String columnType, String start, String rows) {
        // Keeps NewsApi's io thread and its failure on a server error code. The copy only changes
        // the list's element type; the entries stay NewsBean objects.
        return NewsApi.getNewsList(columnType, start, rows)
                .map(new Function<List<NewsBean>, List<NewsItem>>() {
                    @Override
                    public List<NewsItem> apply(List<NewsBean> list) throws Exception {
                        return new ArrayList<NewsItem>(list);
                    }
                });
    }
}
