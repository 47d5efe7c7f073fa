package com.garneren.business.search.customview;

import com.garneren.lib.search.bean.SearchBean;

/**
 * The search words' tags.
 */
public final class SearchTagView {

    /** A tapped word, with whether the search app took the keyword (isAsc). */
    public interface ItemClickListener<T extends SearchBean> {
        void itemClick(T item, boolean isAsc);
    }

    private SearchTagView() {
    }
}
