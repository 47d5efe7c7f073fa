package com.garneren.business.push.net;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface PushApi {

    /**
     * Number of unread messages sent to the given push tags (comma-separated).
     */
    @GET("/api/platform/message/unreadCount")
    Single<BaseV2Resp<Integer>> getUnreadCount(@Header("token") String token, @Query("tags") String tags);
}
