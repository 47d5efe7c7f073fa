package com.garneren.lib.workspace.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.workspace.bean.WorkspaceAnnouncementBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The workspace announcements on the app host, beside the banners (BannerApi).
 */
public interface AnnouncementApi {

    @POST("/api/platform/announcement/queryAnnouncementList")
    Call<BaseV2Resp<WorkspaceAnnouncementBean>> queryAnnouncement(@Body AnnouncementParam param);
}
