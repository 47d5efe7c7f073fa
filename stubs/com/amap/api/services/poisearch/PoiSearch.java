// Stand-in for AMap's POI search (the served search SDK's engine calls AMap's servers, which are
// not reachable, and its constructor throws where this app's callers expect none): answers from the
// places of com/amap/api/services/places.json and calls back on the main thread as the SDK does.
// It takes the place of the SDK's PoiSearch and its nested types; the SDK's data classes
// (PoiResult, PoiItem, LatLonPoint...) are the served ones.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private LatLonPoint location;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here; the SDK's constructor uses it, while this one only keeps the
     * query.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    /**
     * The places whose name or type holds the keyword (or the category), in the query's city and,
     * with a bound, within its range of the centre (nearest first); one page of them.
     */
    public PoiResult searchPOI() throws AMapException {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        String category = query.getCategory() == null ? "" : query.getCategory().trim();
        if (keyword.isEmpty() && category.isEmpty()) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint from = bound != null ? bound.getCenter() : query.getLocation();
        List<PoiItem> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            boolean match = (!keyword.isEmpty() && (p.title.contains(keyword) || p.type.contains(keyword)))
                    || (!category.isEmpty() && p.type.contains(category));
            if (!match || !Places.inCity(p, query.getCity())) {
                continue;
            }
            PoiItem item = p.toPoiItem();
            if (from != null) {
                item.setDistance(Places.distance(from, item.getLatLonPoint()));
                if (bound != null && item.getDistance() > bound.getRange()) {
                    continue;
                }
            }
            found.add(item);
        }
        if (from != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int size = Math.max(1, query.getPageSize());
        int page = Math.max(1, query.getPageNum());
        int pageCount = (found.size() + size - 1) / size;
        ArrayList<PoiItem> pageItems = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            pageItems.add(found.get(i));
        }
        // Suggested keywords and suggested cities are always empty lists in this stub, where the
        // SDK can fill them from the server's answer.
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(),
                new ArrayList<com.amap.api.services.core.SuggestionCity>(), size, pageCount, pageItems);
    }

    /** Searches on a worker thread and answers on the main thread, with the SDK's result code. */
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    result = searchPOI();
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(r, c);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }
}
