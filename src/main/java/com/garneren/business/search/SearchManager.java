package com.garneren.business.search;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.router.RouteDispatcher;
import com.garneren.lib.search.db.SearchSourceItem;

import org.json.JSONException;
import org.json.JSONObject;

import com.garneren.business.search.net.SearchApi;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Search box hints, fetched from the backend per page.
 */
public class SearchManager {

    public static SearchManager instance() {
        return Holder.INSTANCE;
    }

    private SearchManager() {
    }

    /**
     * Gives the page's hint on the main thread. A failed fetch gives nothing, since callers only
     * subscribe for the value.
     */
    public Maybe<String> getSearchHint(String page) {
        RespV2Transformer<String> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(SearchApi.class).getSearchHint(page)
                .compose(transformer)
                .toMaybe()
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * What the search pages ask of the app.
     */
    public interface Api {
        /**
         * Whether the app takes the keyword itself (then the page does not search it).
         */
        boolean interceptKeyword(Activity activity, String keyword);

        /**
         * Opens a search result: its native page, else its web page.
         */
        void jumpTo(Activity activity, SearchSourceItem item);
    }

    private Api api = new Api() {
        @Override
        public boolean interceptKeyword(Activity activity, String keyword) {
            // the app takes no keyword of its own
            return false;
        }

        @Override
        public void jumpTo(Activity activity, SearchSourceItem item) {
            try {
                JSONObject content = new JSONObject(item.jsonContent);
                String link = content.optString("nativePage");
                if (TextUtils.isEmpty(link)) {
                    link = content.getJSONObject("H5Info").optString("productionURL");
                }
                RouteDispatcher.getInstance().openUrl(activity, link, null);
            } catch (JSONException | NullPointerException e) {
                Log.w("SearchManager", "no link in " + item.jsonContent);
            }
        }
    };

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public Application getApp() {
        return AppProxy.getInstance().getApplication();
    }

    public boolean isDebug() {
        return AppProxy.getInstance().isDebug();
    }

    private static final class Holder {
        private static final SearchManager INSTANCE = new SearchManager();
    }
}
