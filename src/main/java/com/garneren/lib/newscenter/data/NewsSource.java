package com.garneren.lib.newscenter.data;

import com.garneren.lib.newscenter.bean.NewsBean;
import com.garneren.lib.newscenter.net.NewsApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of one column, named by its column type.
 */
public class NewsSource {

    /** Entries of the first page, as many as the home tab's scrolling news shows by default. */
    private static final String ROWS = "20";

    private final String columnType;

    public NewsSource(String columnType) {
        this.columnType = columnType;
    }

    /**
     * The column's newest entries from the server, on the calling thread (not the main one);
     * empty when it has none. Throws when the request fails.
     */
    public List<NewsInfo> getNewsList() {
        List<NewsBean> list = NewsApi.getNewsList(columnType, "1", ROWS).blockingGet();
        return list == null ? new ArrayList<NewsInfo>() : new ArrayList<NewsInfo>(list);
    }
}
