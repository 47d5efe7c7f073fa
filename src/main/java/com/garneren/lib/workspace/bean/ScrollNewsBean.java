package com.garneren.lib.workspace.bean;

import java.util.List;

/**
 * The headlines of the scrolling news.
 */
public class ScrollNewsBean {
    public List<WorkspaceNewsItemBean> newsItemBeans;
}
