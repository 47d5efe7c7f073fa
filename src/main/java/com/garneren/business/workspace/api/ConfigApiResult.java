package com.garneren.business.workspace.api;

import java.util.List;

/**
 * The configs newer than the versions asked with; empty or null when none is.
 */
public class ConfigApiResult {
    private List<ConfigBean> list;

    public List<ConfigBean> getList() {
        return list;
    }
}
