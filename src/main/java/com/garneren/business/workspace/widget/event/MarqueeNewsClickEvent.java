package com.garneren.business.workspace.widget.event;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/**
 * A headline of the scrolling news was tapped; posted on the EventBus by the news cell, with the
 * cell's headlines and the index of the tapped one.
 */
public class MarqueeNewsClickEvent {
    private final BaseCell cell;
    private final List dataSource;
    private final int clickPosition;

    public MarqueeNewsClickEvent(BaseCell cell, List dataSource, int clickPosition) {
        this.cell = cell;
        this.dataSource = dataSource;
        this.clickPosition = clickPosition;
    }

    public BaseCell getCell() {
        return cell;
    }

    public List getDataSource() {
        return dataSource;
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
