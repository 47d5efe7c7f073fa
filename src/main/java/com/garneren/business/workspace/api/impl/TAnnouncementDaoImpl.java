/*
 * Fetches the workspace announcement bean through the shared announcement API and gives each
 * returned item a detail page link before handing the bean back. A null bean, or a bean with a
 * null announcement list, is returned without changes.
 */
package com.garneren.business.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.workspace.api.AnnouncementApi;
import com.garneren.lib.workspace.api.AnnouncementDao;
import com.garneren.lib.workspace.api.AnnouncementParam;
import com.garneren.lib.workspace.bean.AnnouncementItemBean;
import com.garneren.lib.workspace.bean.WorkspaceAnnouncementBean;
import com.garneren.lib.workspace.util.CallUtils;

import java.util.List;

public class TAnnouncementDaoImpl implements AnnouncementDao {
    private final Context context;

    public TAnnouncementDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public WorkspaceAnnouncementBean getAnnouncement(AnnouncementParam announcementParam) {
        WorkspaceAnnouncementBean workspaceAnnouncementBean = null;

        workspaceAnnouncementBean = CallUtils.execute(ApiGenerator.createApi(AnnouncementApi.class).queryAnnouncement(announcementParam));
        if (workspaceAnnouncementBean != null) {
            List<AnnouncementItemBean> workspaceAnnouncements = workspaceAnnouncementBean.getAnnouncements();
            if (workspaceAnnouncements != null) {
                for (AnnouncementItemBean announcementItemBean : workspaceAnnouncements) {
                    // The link is a fixed portal page with the announcement id appended as the
                    // final route segment, so an item with id 42 gets a link ending in
                    // /announcement/42.
                    String url = "https://portal-stg.example/basic/stg/app/feature/message/?uiparams=%7B%22title%22:%22%22%7D#/announcement/" + announcementItemBean.getId();
                    announcementItemBean.setUrl(url);
                }
            }
        }
        return workspaceAnnouncementBean;
    }
}
