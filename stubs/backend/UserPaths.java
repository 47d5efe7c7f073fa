package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal sign-in stand-in and what hangs on the signed-in user: an account is made on the
 * first sign-in of a phone number and keeps that password; a token names a session.
 */
public class UserPaths {
    private final Backend backend;
    /**
     * Accounts by mobile number: the user record the app stores, plus "password".
     */
    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    /**
     * Mobile numbers by session token.
     */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * Unread messages by mobile number.
     */
    public final Map<String, Integer> unread = new ConcurrentHashMap<>();

    UserPaths(Backend backend) {
        this.backend = backend;
    }

    /**
     * The mobile number of the session that the request's token header names, or null.
     */
    String signedIn(Backend.Request r) {
        String token = r.headers.get("token");
        return token == null ? null : sessions.get(token);
    }

    void register() {
        backend.on("POST", "/api/platform/user/login", this::login);
        backend.on("GET", "/api/platform/message/unreadCount", r -> {
            String mobile = signedIn(r);
            return mobile == null ? Backend.fail("401", "请先登录") : Backend.ok(unread.getOrDefault(mobile, 0));
        });
        // the face-check service is a plain stand-in: a signed-in user who sends a picture passes
        backend.on("POST", "/api/platform/face/check", r -> {
            String mobile = signedIn(r);
            if (mobile == null) {
                return Backend.fail("401", "请先登录");
            }
            String image = r.field("image");
            if (image == null || image.isEmpty()) {
                return Backend.fail("1004", "未检测到人脸");
            }
            Map<String, String> bind = new HashMap<>();
            bind.put("appId", r.field("appId"));
            bind.put("userID", (String) accounts.get(mobile).get("userID"));
            return Backend.ok(bind);
        });
    }

    private Object login(Backend.Request r) {
        String mobile = r.field("mobile");
        String password = r.field("password");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail("1001", "手机号格式不正确");
        }
        if (password == null || password.isEmpty()) {
            return Backend.fail("1002", "请输入密码");
        }
        Map<String, Object> account = accounts.computeIfAbsent(mobile, m -> newAccount(m, password));
        if (!password.equals(account.get("password"))) {
            return Backend.fail("1003", "密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, mobile);
        Map<String, Object> user = new HashMap<>(account);
        user.remove("password");
        user.put("token", token);
        return Backend.ok(user);
    }

    private static Map<String, Object> newAccount(String mobile, String password) {
        Map<String, Object> account = new HashMap<>();
        account.put("password", password);
        account.put("userID", "u" + mobile);
        account.put("mobileNo", mobile);
        account.put("userName", "");
        account.put("nickName", "用户" + mobile.substring(7));
        account.put("sex", "0");
        account.put("certificationType", "");
        return account;
    }
}
