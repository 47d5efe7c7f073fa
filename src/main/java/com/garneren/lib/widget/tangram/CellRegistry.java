package com.garneren.lib.widget.tangram;

import android.view.View;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Where a page declares its cell types before its engine is built: each type key of the page
 * config is bound to the cell class that parses it and the view class that shows it.
 */
public class CellRegistry {

    private final TangramBuilder.InnerBuilder builder;

    public CellRegistry(TangramBuilder.InnerBuilder builder) {
        this.builder = builder;
    }

    public <V extends View> void registerCell(String type, Class<? extends BaseCell> cellClass, Class<V> viewClass) {
        builder.registerCell(type, cellClass, viewClass);
    }

    /**
     * Same as registerCell.
     */
    public <V extends View> void register(String type, Class<? extends BaseCell> cellClass, Class<V> viewClass) {
        registerCell(type, cellClass, viewClass);
    }
}
