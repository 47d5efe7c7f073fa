package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Base of the card views: a vertical LinearLayout that builds its children in initViews, called
 * once from the constructor. Tangram reports the cell it is bound to through the lifecycle
 * methods; the cell itself binds the data.
 */
public abstract class BaseCardView extends LinearLayout implements ITangramViewLifeCycle {

    /** The cell this view shows, between cellInited and postUnBindView. */
    protected BaseCell cell;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    protected abstract void initViews(Context context);

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        this.cell = cell;
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        this.cell = null;
    }
}
