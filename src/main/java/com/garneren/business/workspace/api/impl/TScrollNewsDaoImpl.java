/*
 * Builds the scroll-news bean from the news center source with id "2". It converts the NewsInfo
 * entries with the same converter that the plain news list uses.
 */
package com.garneren.business.workspace.api.impl;

import com.garneren.business.workspace.api.impl.converter.InteractionNewsBeanConverter;
import com.garneren.lib.newscenter.NewsCenter;
import com.garneren.lib.newscenter.data.NewsInfo;
import com.garneren.lib.newscenter.data.NewsSource;
import com.garneren.lib.workspace.api.ScrollNewsDao;
import com.garneren.lib.workspace.bean.ScrollNewsBean;

import java.util.List;

public class TScrollNewsDaoImpl implements ScrollNewsDao {
    @Override
    public ScrollNewsBean getScrollNews() {
        NewsSource newsSource = NewsCenter.getInstance().getNewsSource("2");
        // A new bean is built on each call, and the only field it sets is newsItemBeans.
        ScrollNewsBean scrollNewsBean = new ScrollNewsBean();
        List<NewsInfo> newsList = newsSource.getNewsList();
        InteractionNewsBeanConverter interactionNewsBeanConverter = new InteractionNewsBeanConverter();
        scrollNewsBean.newsItemBeans = interactionNewsBeanConverter.from(newsList);
        return scrollNewsBean;
    }
}
