package com.garneren.lib.newscenter;

import com.garneren.lib.newscenter.data.NewsSource;

/**
 * Entry to the news: the source of each column.
 */
public class NewsCenter {

    private static final NewsCenter INSTANCE = new NewsCenter();

    public static NewsCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The news source of the column with this column type.
     */
    public NewsSource getNewsSource(String columnType) {
        return new NewsSource(columnType);
    }
}
