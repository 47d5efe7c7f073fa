package com.garneren.business.workspace.api.impl.converter;

import com.garneren.lib.newscenter.bean.NewsItem;
import com.garneren.lib.workspace.bean.NewsBean;
import com.garneren.lib.workspace.bean.WorkspaceNewsItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns news-center entries into the workspace's headlines: id, title, and the article page as
 * url. The headlines are NewsBean; callers take the list as NewsBean or as WorkspaceNewsItemBean.
 */
public class InteractionNewsBeanConverter {

    @SuppressWarnings("unchecked")
    public <T extends WorkspaceNewsItemBean> List<T> from(List<? extends NewsItem> items) {
        List<NewsBean> beans = new ArrayList<>();
        for (NewsItem item : items) {
            NewsBean bean = new NewsBean();
            bean.setId(item.id);
            bean.setTitle(item.title);
            bean.setUrl(item.detailLink);
            beans.add(bean);
        }
        return (List<T>) (List<?>) beans;
    }
}
