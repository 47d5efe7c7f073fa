package com.garneren.business.search;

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

    private static final class Holder {
        private static final SearchManager INSTANCE = new SearchManager();
    }
}
