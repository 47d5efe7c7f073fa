/*
 * Reads the news list from the news center source with id "1" and converts each NewsInfo into a
 * workspace news item with InteractionNewsBeanConverter.
 */
package com.garneren.business.workspace.api.impl;

import com.garneren.business.workspace.api.impl.converter.InteractionNewsBeanConverter;
import com.garneren.lib.newscenter.NewsCenter;
import com.garneren.lib.newscenter.data.NewsInfo;
import com.garneren.lib.newscenter.data.NewsSource;
import com.garneren.lib.workspace.api.NewsDao;
import com.garneren.lib.workspace.bean.WorkspaceNewsItemBean;

import java.util.List;

public class TNewsDaoImpl implements NewsDao {
    @Override
    public List<WorkspaceNewsItemBean> getNews() {
        // Source "2" serves the scroll news in TScrollNewsDaoImpl, while this source feeds the
        // plain news list.
        NewsSource newsSource = NewsCenter.getInstance().getNewsSource("1");
        List<NewsInfo> newsList = newsSource.getNewsList();
        InteractionNewsBeanConverter interactionNewsBeanConverter = new InteractionNewsBeanConverter();
        List<WorkspaceNewsItemBean> workspaceNewsItemBeans = interactionNewsBeanConverter.from(newsList);
        return workspaceNewsItemBeans;
    }
}
