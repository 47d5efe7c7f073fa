package com.garneren.lib.newscenter.bean;

/**
 * A news entry as the column news request ({@link com.garneren.lib.newscenter.net.NewsApi}) and
 * its cache ({@link com.garneren.lib.newscenter.cache.NewsCache}) deliver it.
 */
public class NewsBean extends com.garneren.lib.newscenter.data.NewsInfo {
}
