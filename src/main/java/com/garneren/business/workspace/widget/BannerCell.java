package com.garneren.business.workspace.widget;

import com.garneren.business.workspace.widget.event.BannerItemClickEvent;
import com.garneren.lib.widget.tangram.BaseCardCell;
import com.garneren.lib.workspace.bean.BannerBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Banner carousel. Its banners are the data source, either the config's "dataSource" array or a
 * list the page sets; a tap is posted as a BannerItemClickEvent.
 */
public class BannerCell extends BaseCardCell<BannerView> {

    @Override
    public Class<?> getDataSourceType() {
        return BannerBean.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindViewData(BannerView view) {
        view.setBanners((List<BannerBean>) getListDataSource(), new BannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerBean bannerBean, int position) {
                EventBus.getDefault().post(new BannerItemClickEvent(BannerCell.this, bannerBean, position));
            }
        });
    }

    /**
     * The pictures take the taps, so the card itself has no click.
     */
    @Override
    protected void bindViewClickListener(BannerView view) {
    }
}
