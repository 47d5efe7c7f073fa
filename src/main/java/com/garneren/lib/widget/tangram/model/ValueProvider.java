package com.garneren.lib.widget.tangram.model;

/**
 * A cell's data source that answers its values by key (see DataSourceUtils).
 */
public interface ValueProvider {
    Object optValue(String key);
}
