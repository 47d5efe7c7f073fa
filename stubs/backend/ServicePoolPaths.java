package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service pool: which route opens each service the app names by identifier. Its entries are
 * in content("servicePool"), each {identifier, route, version}; a service taken out of the pool
 * stays there with "deleted": true and the version of its removal. The pool's version is the
 * highest version of its entries. Asked with serviceVersion "0" the path answers the whole pool;
 * asked with another version, only what changed after it: the services added or changed and the
 * identifiers removed. "count" is always the number of services in the pool.
 */
class ServicePoolPaths {
    private final Backend backend;

    ServicePoolPaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("POST", "/api/app/servicePools/findListForApp.do", this::findList);
    }

    @SuppressWarnings("unchecked")
    private Object findList(Backend.Request r) {
        long since = Long.parseLong(r.field("serviceVersion"));
        long version = 0;
        int count = 0;
        List<Object> services = new ArrayList<>();
        List<Object> deleted = new ArrayList<>();
        for (Object o : backend.content("servicePool")) {
            Map<String, Object> entry = (Map<String, Object>) o;
            long v = Long.parseLong(String.valueOf(entry.get("version")));
            version = Math.max(version, v);
            boolean removed = Boolean.TRUE.equals(entry.get("deleted"));
            if (!removed) {
                count++;
            }
            if (since == 0 && !removed || since != 0 && v > since) {
                if (removed) {
                    deleted.add(entry.get("identifier"));
                } else {
                    Map<String, Object> service = new HashMap<>();
                    service.put("identifier", entry.get("identifier"));
                    service.put("route", entry.get("route"));
                    services.add(service);
                }
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("count", String.valueOf(count));
        data.put("serviceList", services);
        data.put("deServiceList", deleted);
        data.put("serviceVersion", String.valueOf(version));
        return Backend.ok(data);
    }
}
