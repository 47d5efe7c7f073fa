package com.garneren.lib.search.model;

import com.garneren.lib.search.bean.SearchBean;

/**
 * A search word with its kind.
 */
public interface SearchItem extends SearchBean {
    String type();

    String keyword();
}
