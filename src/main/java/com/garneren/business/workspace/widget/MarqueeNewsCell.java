package com.garneren.business.workspace.widget;

import com.garneren.business.workspace.widget.event.MarqueeNewsClickEvent;
import com.garneren.lib.widget.tangram.BaseCardCell;
import com.garneren.lib.workspace.bean.NewsBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Scrolling news headlines. The headlines are the data source the page sets (a list of NewsBean);
 * a tap is posted as a MarqueeNewsClickEvent.
 */
public class MarqueeNewsCell extends BaseCardCell<MarqueeNewsView> {

    @Override
    @SuppressWarnings("unchecked")
    protected void bindViewData(MarqueeNewsView view) {
        final List<NewsBean> news = (List<NewsBean>) getListDataSource();
        view.setNews(news, new MarqueeNewsView.OnNewsClickListener() {
            @Override
            public void onNewsClick(int position) {
                EventBus.getDefault().post(new MarqueeNewsClickEvent(MarqueeNewsCell.this, news, position));
            }
        });
    }

    /**
     * The headlines take the taps, so the card itself has no click.
     */
    @Override
    protected void bindViewClickListener(MarqueeNewsView view) {
    }
}
