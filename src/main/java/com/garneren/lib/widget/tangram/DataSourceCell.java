package com.garneren.lib.widget.tangram;

/**
 * A cell whose content can be set from code, in place of (or on top of) its page-config data.
 * After setting it, update the cell through the engine so its view is bound again.
 */
public interface DataSourceCell {

    void setDataSource(Object dataSource);

    Object getDataSource();
}
