// Stand-in for the AMap search SDK's PoiSearch: searches the places of the data file /amap-pois.json
// (stubs/data) instead of AMap's servers. The keyword must occur in the title or address; with a bound,
// only places within its radius count, nearest first. The category and city of the query are not used.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoiSearch {
    /** The SDK's result code for success. */
    private static final int CODE_OK = 1000;
    private static Place[] places;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PoiSearch");
        t.setDaemon(true);
        return t;
    });

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is not used; the places come from the bundled data file, not AMap's servers.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches on a background thread and answers on the main looper, in the order the searches were started. */
    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        // If the data file is missing or cannot be read, the exception ends this task on the
        // worker thread and the listener is never called, whereas the SDK reports a failed search
        // to onPoiSearched with an error code.
        WORKER.execute(() -> {
            PoiResult result = new PoiResult(search());
            main.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_OK);
                }
            });
        });
    }

    private ArrayList<PoiItem> search() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().toLowerCase(Locale.ROOT);
        ArrayList<PoiItem> found = new ArrayList<>();
        for (Place p : places()) {
            if (!p.title.toLowerCase(Locale.ROOT).contains(keyword) && !p.snippet.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            PoiItem item = new PoiItem(p.title, p.snippet, p.cityName, p.provinceName, new LatLonPoint(p.lat, p.lng));
            if (bound != null) {
                int metres = distance(bound.getCenter(), item.getLatLonPoint());
                if (metres > bound.getRange()) {
                    continue;
                }
                item.setDistance(metres);
            }
            found.add(item);
        }
        if (bound != null && bound.isDistanceSort()) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        }
        // Pages count from 1; page 0 is taken as the first page too.
        int from = Math.min((Math.max(query.getPageNum(), 1) - 1) * query.getPageSize(), found.size());
        int to = Math.min(from + query.getPageSize(), found.size());
        return new ArrayList<>(found.subList(from, to));
    }

    private static synchronized Place[] places() {
        if (places == null) {
            InputStream in = PoiSearch.class.getResourceAsStream("/amap-pois.json");
            if (in == null) {
                throw new IllegalStateException("amap-pois.json is not on the class path");
            }
            places = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Place[].class);
        }
        return places;
    }

    /** Great-circle distance in metres (haversine). */
    private static int distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** One entry of the data file. */
    private static class Place {
        String title;
        String snippet;
        String cityName;
        String provinceName;
        double lat;
        double lng;
    }

    public static class Query {
        private final String queryString;
        private int pageSize = 20;
        private int pageNum = 1;

        /** Keyword, categories separated by '|', and city; the stand-in searches by keyword only. */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
        }

        public String getQueryString() {
            return queryString;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
