package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.WorkspaceAnnouncementBean;

/**
 * Where the workspace gets its announcements; blocking, run it off the main thread.
 */
public interface AnnouncementDao {
    WorkspaceAnnouncementBean getAnnouncement(AnnouncementParam announcementParam);
}
