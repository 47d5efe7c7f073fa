package backend;

/**
 * What the web pages' native abilities load: the signed-in user's postal addresses, kept in
 * content("address:" + mobile) as maps of name, mobile, area and address.
 */
public class WebPaths {
    private final Backend backend;

    WebPaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("POST", "/api/app/user/address/list", r -> {
            String mobile = backend.users.signedIn(r);
            return mobile == null ? Backend.fail("401", "请先登录") : Backend.ok(backend.content("address:" + mobile));
        });
    }
}
