package com.garneren.business.search.net;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    /**
     * The hint text shown in the search box of a page, e.g. "personal_home_page".
     */
    @GET("/api/platform/search/hint")
    Single<BaseV2Resp<String>> getSearchHint(@Query("page") String page);
}
