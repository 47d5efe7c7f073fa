package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.WorkspaceNewsItemBean;

import java.util.List;

/**
 * Where the workspace gets its news list; blocking, run it off the main thread.
 */
public interface NewsDao {
    List<WorkspaceNewsItemBean> getNews();
}
