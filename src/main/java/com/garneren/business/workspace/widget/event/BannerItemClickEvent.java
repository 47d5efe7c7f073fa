package com.garneren.business.workspace.widget.event;

import com.garneren.lib.workspace.bean.BannerBean;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * A banner picture was tapped; posted on the EventBus by the banner's cell. The cell tells the
 * pages whose banner it is.
 */
public class BannerItemClickEvent {
    private final BaseCell cell;
    private final BannerBean bannerBean;
    private final int position;

    public BannerItemClickEvent(BaseCell cell, BannerBean bannerBean, int position) {
        this.cell = cell;
        this.bannerBean = bannerBean;
        this.position = position;
    }

    public BaseCell getCell() {
        return cell;
    }

    public BannerBean getBannerBean() {
        return bannerBean;
    }

    public int getPosition() {
        return position;
    }
}
