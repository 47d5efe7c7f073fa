package com.garneren.lib.workspace;

import android.content.Context;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.workspace.api.BannerApi;
import com.garneren.lib.workspace.api.BannerParam;
import com.garneren.lib.workspace.bean.BannerBean;
import com.garneren.lib.workspace.util.CallUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Workspace data shared by the pages. The calls are blocking; run them off the main thread.
 */
public class WorkspaceManager {

    private static final String BANNER_CACHE_PREFIX = "banners_";
    private static final WorkspaceManager INSTANCE = new WorkspaceManager();

    public static WorkspaceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The banners last loaded for the banner cell cellId; empty when none were loaded yet.
     */
    public List<BannerBean> getCachedBanners(String cellId) {
        List<BannerBean> banners = WorkspaceCache.getInstance()
                .getCache(BANNER_CACHE_PREFIX + cellId, new TypeToken<List<BannerBean>>() {
                }.getType());
        return banners != null ? banners : new ArrayList<BannerBean>();
    }

    /**
     * Loads the banners of the banner cell cellId from the server and caches them. isCutOut tells
     * the server that the screen has a notch. Throws when the request fails.
     */
    public List<BannerBean> getBanners(Context context, String cellId, boolean isCutOut) {
        List<BannerBean> banners = CallUtils.execute(
                ApiGenerator.createApi(BannerApi.class).queryBanners(new BannerParam(cellId, isCutOut)));
        if (banners == null) {
            banners = new ArrayList<>();
        }
        WorkspaceCache.getInstance().saveCache(BANNER_CACHE_PREFIX + cellId, banners);
        return banners;
    }
}
