package backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab's one-day cards: the recommendation texts over the personal and the company
 * services, and the services recommended for today. The texts are kept in content("recommendTexts")
 * (content, type "personal" or "enterprise", textId...), the newest of each type answering; the
 * services in content("dailyRecommend:personal") and content("dailyRecommend:corporate") (id,
 * identifier, name, route, serviceIcon, url).
 */
class HomePaths {
    private final Backend backend;

    HomePaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("GET", "/api/app/recommendText/getRecommendText", r -> {
            Map<String, Object> texts = new HashMap<>();
            texts.put("personalText", newest(backend.content("recommendTexts"), "personal"));
            texts.put("enterpriseText", newest(backend.content("recommendTexts"), "enterprise"));
            return Backend.ok(texts);
        });
        backend.on("GET", "/api/app/dailyRecommend/personalService/list", r -> Backend.ok(backend.content("dailyRecommend:personal")));
        backend.on("GET", "/api/app/dailyRecommend/corporateService/list", r -> Backend.ok(backend.content("dailyRecommend:corporate")));
    }

    /**
     * The last text of the type put in, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    private static Object newest(List<Object> texts, String type) {
        List<Object> ofType = ContentPaths.select(texts, "type", type);
        return ofType.isEmpty() ? null : ofType.get(ofType.size() - 1);
    }
}
