/*
 * Collects the service items, search hint and section type for the more-service page into one
 * Bundle under the EXTRA_ keys. MoreServiceActivity reads back the items and the hint. Each setter
 * returns the builder, so calls chain.
 */
package com.garneren.business.moreservice;

import android.os.Bundle;

import com.garneren.business.moreservice.all.data.MoreServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the extras of the more-service page.
 */
public class MoreServiceBuilder {

    public static final String EXTRA_SERVICE_ITEMS = "more_service_items";
    public static final String EXTRA_SEARCH_HINT = "more_service_search_hint";
    public static final String EXTRA_SECTION_TYPE = "more_service_section_type";

    private final Bundle extras = new Bundle();

    public static MoreServiceBuilder create() {
        return new MoreServiceBuilder();
    }

    public MoreServiceBuilder setServiceItems(List<MoreServiceItem> items) {
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and later changes to the caller's list do not reach the Bundle.
        extras.putSerializable(EXTRA_SERVICE_ITEMS, new ArrayList<>(items));
        return this;
    }

    public MoreServiceBuilder setSearchHint(String searchHint) {
        extras.putString(EXTRA_SEARCH_HINT, searchHint);
        return this;
    }

    public MoreServiceBuilder setSectionType(String sectionType) {
        extras.putString(EXTRA_SECTION_TYPE, sectionType);
        return this;
    }

    /**
     * Returns the builder's own Bundle, not a copy, so setters called after build still change it.
     */
    public Bundle build() {
        return extras;
    }
}
