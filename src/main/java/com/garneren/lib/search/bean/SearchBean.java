package com.garneren.lib.search.bean;

/**
 * A search word shown as a tag (history, hot or assigned).
 */
public interface SearchBean {
    String keyword();
}
