package com.garneren.lib.search.model;

/**
 * A search word with its kind.
 */
public interface SearchItem {
    String type();

    String keyword();
}
