package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's messages (backend.content("messages:" + mobile), each a map of title,
 * content and sendTime, newest last) and the files pages offer for download
 * (backend.content("files"), each a map of name and text).
 */
public class MessageFilePaths {
    private final Backend backend;

    MessageFilePaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("GET", "/api/platform/message/list", r -> {
            String mobile = backend.users.signedIn(r);
            if (mobile == null) {
                return Backend.fail("401", "请先登录");
            }
            List<Object> newestFirst = new ArrayList<>(backend.content("messages:" + mobile));
            Collections.reverse(newestFirst);
            return Backend.ok(newestFirst);
        });
        backend.on("GET", "/api/app/file/download", r -> {
            for (Object file : backend.content("files")) {
                if (((Map<?, ?>) file).get("name").equals(r.field("name"))) {
                    return ((String) ((Map<?, ?>) file).get("text")).getBytes(StandardCharsets.UTF_8);
                }
            }
            throw new IllegalArgumentException("no file " + r.field("name"));
        });
    }
}
