package com.garneren.lib.workspace.bean;

import java.util.List;

/**
 * Page configs a ConfigDao got from the server.
 */
public class WorkspaceConfigBean {
    public List<ConfigItem> list;
}
