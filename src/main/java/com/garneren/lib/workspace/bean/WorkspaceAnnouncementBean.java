package com.garneren.lib.workspace.bean;

import java.util.List;

/**
 * The announcements the server sends for the workspace.
 */
public class WorkspaceAnnouncementBean {
    private List<AnnouncementItemBean> announcements;

    public List<AnnouncementItemBean> getAnnouncements() {
        return announcements;
    }
}
