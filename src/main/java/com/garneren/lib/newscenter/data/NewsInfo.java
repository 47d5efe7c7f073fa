package com.garneren.lib.newscenter.data;

import com.garneren.lib.newscenter.bean.NewsItem;

/**
 * A news entry as a NewsSource lists it.
 */
public class NewsInfo extends NewsItem {
}
