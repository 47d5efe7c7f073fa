// Stand-in for the place data behind AMap's POI and geocode search (AMap's servers are not
// reachable here): the places of places.json beside this file, read once.
package com.amap.api.services;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    public static final class Place {
        public String id, title, type, address, tel, city, district, adCode;
        public double lat, lng;

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), title, address);
            item.setTel(tel);
            item.setCityName(city);
            item.setAdName(district);
            item.setAdCode(adCode);
            item.setTypeDes(type);
            return item;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Place p = new Place();
                    p.id = o.getString("id");
                    p.title = o.getString("title");
                    p.type = o.getString("type");
                    p.address = o.getString("address");
                    p.tel = o.optString("tel");
                    p.city = o.getString("city");
                    p.district = o.getString("district");
                    p.adCode = o.getString("adCode");
                    p.lat = o.getDouble("lat");
                    p.lng = o.getDouble("lng");
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json unreadable", e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** Metres between two points on the earth, as AMap's services measure them. */
    public static int distance(LatLonPoint a, LatLonPoint b) {
        double r = 6378137.0;
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    /** Whether the place lies in the city ("" or null: anywhere); a district or an area code matches too. */
    public static boolean inCity(Place p, String city) {
        return city == null || city.isEmpty() || p.city.startsWith(city) || city.startsWith(p.city)
                || p.district.equals(city) || p.adCode.startsWith(city);
    }
}
