package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.WorkspaceConfigBean;

/**
 * Where the workspace gets a page config from the server; blocking, run it off the main thread.
 * Null when the server has no newer config.
 */
public interface ConfigDao {
    WorkspaceConfigBean getConfig(WorkspaceConfigParam workspaceConfigParam);
}
