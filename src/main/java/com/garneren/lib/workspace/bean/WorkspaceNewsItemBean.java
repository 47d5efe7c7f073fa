package com.garneren.lib.workspace.bean;

/**
 * A news headline as the workspace's news daos hand it out; NewsBean is the one they build.
 */
public interface WorkspaceNewsItemBean {
}
