package backend;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The nearby maps' servers: the government halls with their service items, their ratings and
 * error reports, uploaded pictures, the hot words, the life services and the map search types,
 * all in memory. Reports and ratings need a signed-in user's token in the "token" header.
 */
public class NearbyPaths {
    /**
     * A hall: its detail fields as the app reads them, its service items (itemName, workArea,
     * tel) and the ratings given to it.
     */
    public static class Hall {
        public int hallId;
        public String hallName;
        public String hallAddress;
        public String hallLevel;
        public String hallArea;
        public String hallTel;
        public String workDate = "周一至周五";
        public String workTime = "09:00-17:00";
        public double latitude;
        public double longitude;
        public String restBool = "false";
        public String hallImgs = "";
        public String hallHeadImg = "";
        public final List<Map<String, Object>> items = new CopyOnWriteArrayList<>();
        public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();

        public float score() {
            if (comments.isEmpty()) {
                return 0f;
            }
            float sum = 0;
            for (Map<String, Object> c : comments) {
                sum += ((Number) c.get("commentScore")).floatValue();
            }
            return Math.round(sum / comments.size() * 10) / 10f;
        }

        public Hall item(String itemName, String workArea, String tel) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemName", itemName);
            item.put("workArea", workArea);
            item.put("tel", tel);
            items.add(item);
            return this;
        }
    }

    private final Backend backend;
    private final AtomicInteger ids = new AtomicInteger(100);
    public final List<Hall> halls = new CopyOnWriteArrayList<>();
    /** The error reports received, as sent, with the reporter's mobile. */
    public final List<Map<String, Object>> errors = new CopyOnWriteArrayList<>();
    /** Uploaded pictures by their path. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Hot words of the government map by search type (1 services, 2 halls), and of the life map. */
    public final Map<Integer, List<String>> govHot = new HashMap<>();
    public final List<String> lifeHot = new CopyOnWriteArrayList<>();
    /** The life services (id, name, icon, jsonContent). */
    public final List<Map<String, Object>> lifeServices = new CopyOnWriteArrayList<>();
    /** The search types the map pages offer. */
    public final List<String> searchTypes = new CopyOnWriteArrayList<>();

    NearbyPaths(Backend backend) {
        this.backend = backend;
        halls.add(hall("绵阳市政务服务中心", "涪城区御营坝御营路1号", "市级", "涪城区", "0816-2777001", 31.4585, 104.7488)
                .item("居民身份证办理", "一楼A区", "0816-2777011").item("不动产登记", "二楼B区", "0816-2777012")
                .item("营业执照办理", "三楼C区", "0816-2777013"));
        halls.add(hall("涪城区政务服务中心", "涪城区警钟街71号", "区级", "涪城区", "0816-2777002", 31.4685, 104.6772)
                .item("居民身份证办理", "一楼", "0816-2777021").item("社保卡办理", "一楼", ""));
        halls.add(hall("游仙区政务服务中心", "游仙区仙人路一段8号", "区级", "游仙区", "0816-2777003", 31.4845, 104.7660)
                .item("社保卡办理", "二楼", "0816-2777031"));
        govHot.put(1, new ArrayList<>(Arrays.asList("居民身份证办理", "社保卡办理")));
        govHot.put(2, new ArrayList<>(Arrays.asList("绵阳市政务服务中心")));
        lifeHot.addAll(Arrays.asList("银行", "药店", "便利店"));
        lifeServices.add(service("s1", "公交查询"));
        lifeServices.add(service("s2", "水电缴费"));
        searchTypes.addAll(Arrays.asList("银行", "药店", "便利店", "邮局", "更多"));
    }

    private Hall hall(String name, String address, String level, String area, String tel, double lat, double lng) {
        Hall h = new Hall();
        h.hallId = ids.incrementAndGet();
        h.hallName = name;
        h.hallAddress = address;
        h.hallLevel = level;
        h.hallArea = area;
        h.hallTel = tel;
        h.latitude = lat;
        h.longitude = lng;
        return h;
    }

    private static Map<String, Object> service(String id, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("name", name);
        s.put("icon", "");
        s.put("jsonContent", "{\"H5Info\":{\"productionURL\":\"https://life.example/" + id + "\"}}");
        return s;
    }

    public Hall hall(int hallId) {
        for (Hall h : halls) {
            if (h.hallId == hallId) {
                return h;
            }
        }
        return null;
    }

    private static String text(Backend.Request r, String name) {
        String v = r.field(name);
        return v == null ? "" : v.trim();
    }

    private static double number(Backend.Request r, String name) {
        String v = r.field(name);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    private Map<String, Object> detail(Hall h) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("hallId", h.hallId);
        d.put("hallName", h.hallName);
        d.put("hallAddress", h.hallAddress);
        d.put("hallLevel", h.hallLevel);
        d.put("hallArea", h.hallArea);
        d.put("hallTel", h.hallTel);
        d.put("workDate", h.workDate);
        d.put("workTime", h.workTime);
        d.put("commentScore", h.score());
        d.put("latitude", h.latitude);
        d.put("longitude", h.longitude);
        d.put("restBool", h.restBool);
        d.put("hallImgs", h.hallImgs);
        d.put("hallHeadImg", h.hallHeadImg);
        d.put("itemList", h.items);
        return d;
    }

    void register() {
        backend.on("POST", "/api/app/govmap/queryHall", r -> {
            Hall h = hall((int) number(r, "hallId"));
            return h == null ? Backend.fail("404", "大厅不存在") : Backend.ok(detail(h));
        });
        // halls by name, district ("绵阳市": all) and service item, nearest first, a page at a time
        backend.on("POST", "/api/app/govmap/searchHalls", r -> {
            String name = text(r, "hallName");
            String area = text(r, "hallArea");
            String item = text(r, "itemName");
            final double lat = number(r, "latitude");
            final double lng = number(r, "longitude");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Hall h : halls) {
                boolean hasItem = item.isEmpty();
                for (Map<String, Object> i : h.items) {
                    hasItem |= String.valueOf(i.get("itemName")).contains(item);
                }
                if (!h.hallName.contains(name) || !hasItem
                        || !(area.isEmpty() || area.equals("绵阳市") || area.equals(h.hallArea))) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                StringBuilder options = new StringBuilder();
                for (Map<String, Object> c : h.comments) {
                    String o = String.valueOf(c.get("commentOption"));
                    for (String tag : o.split(",")) {
                        if (!tag.isEmpty() && options.indexOf(tag) < 0) {
                            options.append(options.length() > 0 ? "," : "").append(tag);
                        }
                    }
                }
                m.put("commentOption", options.toString());
                m.put("commentScore", h.score());
                m.put("hallName", h.hallName);
                m.put("hallId", h.hallId);
                m.put("hallAddress", h.hallAddress);
                m.put("distance", lat == 0 && lng == 0 ? 0 : Math.round(distance(lat, lng, h.latitude, h.longitude)));
                m.put("workDate", h.workDate);
                m.put("workTime", h.workTime);
                found.add(m);
            }
            found.sort(Comparator.comparingDouble(m -> ((Number) m.get("distance")).doubleValue()));
            int size = Math.max(1, (int) number(r, "pageSize"));
            int page = Math.max(1, (int) number(r, "pageNum"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(found.subList(Math.min(found.size(), (page - 1) * size),
                    Math.min(found.size(), page * size))));
            data.put("total", found.size());
            return Backend.ok(data);
        });
        backend.on("POST", "/api/app/govmap/searchHot", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("searchHotList", govHot.getOrDefault((int) number(r, "searchType"), new ArrayList<>()));
            return Backend.ok(data);
        });
        backend.on("POST", "/api/app/lifeMap/searchHot", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("searchHotList", lifeHot);
            return Backend.ok(data);
        });
        // the service items (of every hall) and life services whose name holds the word
        backend.on("POST", "/api/app/govmap/searchItems", r -> {
            String word = text(r, "searchName");
            List<String> items = new ArrayList<>();
            for (Hall h : halls) {
                for (Map<String, Object> i : h.items) {
                    String n = String.valueOf(i.get("itemName"));
                    if (n.contains(word) && !items.contains(n)) {
                        items.add(n);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("itemList", items);
            data.put("serviceList", services(word));
            return Backend.ok(data);
        });
        backend.on("POST", "/api/app/lifeMap/findList4LifeMapByCnd", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("serviceList", services(text(r, "searchName")));
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/mapSearchInfo/getList", r -> Backend.ok(searchTypes));
        backend.on("POST", "/api/app/govmap/addError", r -> {
            String mobile = backend.users.signedIn(r);
            if (mobile == null) {
                return Backend.fail("401", "请先登录");
            }
            Hall h = hall((int) number(r, "hallId"));
            if (h == null) {
                return Backend.fail("404", "大厅不存在");
            }
            Map<String, Object> report = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                report.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            report.put("mobile", mobile);
            errors.add(report);
            return Backend.ok(null);
        });
        backend.on("POST", "/api/app/govmap/addComment", r -> {
            String mobile = backend.users.signedIn(r);
            if (mobile == null) {
                return Backend.fail("401", "请先登录");
            }
            Hall h = hall((int) number(r, "hallId"));
            int score = (int) number(r, "commentScore");
            if (h == null) {
                return Backend.fail("404", "大厅不存在");
            }
            if (score < 1 || score > 5) {
                return Backend.fail("400", "评分须为1到5");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("commentScore", score);
            comment.put("commentContent", text(r, "commentContent"));
            comment.put("commentOption", text(r, "commentOption"));
            comment.put("mobile", mobile);
            h.comments.add(comment);
            return Backend.ok(null);
        });
        // a picture as the multipart part "file"; answers the address it is served at
        backend.on("POST", "/api/app/govmap/uploadImg", r -> {
            if (backend.users.signedIn(r) == null) {
                return Backend.fail("401", "请先登录");
            }
            byte[] file = filePart(r.raw);
            if (file == null || file.length == 0) {
                return Backend.fail("400", "没有图片");
            }
            final String path = "/files/nearby/" + ids.incrementAndGet() + ".jpg";
            images.put(path, file);
            backend.on("GET", path, g -> images.get(path));
            return Backend.ok(backend.url() + path);
        });
    }

    private List<Map<String, Object>> services(String word) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : lifeServices) {
            if (String.valueOf(s.get("name")).contains(word)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The bytes of the first file part of a multipart body. */
    private static byte[] filePart(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int disp = text.indexOf("filename=");
        if (disp < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", disp) + 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(raw, start, end);
    }
}
