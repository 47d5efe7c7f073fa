/*
 * Serves the enterprise account routes from in-memory maps that register() binds on the Backend,
 * all POST and all but the policy page under the prefix. A sign-in must come after a captcha:
 * captcha() stores a code under a new id, and login checks it and the password before it maps a
 * fresh token to the login name in sessions; signedIn later turns the "token" header back into the
 * user, or fails with 10001. SMS codes are kept per mobile and only a matching code consumes one,
 * so each code works once. An SMS or password check issues an operate code, which resetBySms or
 * updateContactMobile then requires and removes.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The enterprise (legal person) accounts: enterprises and their users, passwords as the MD5 the
 * app sends, the picture captchas and SMS codes sent, certification levels and the enterprises'
 * messages, all in memory. Every path is a POST under /enterprise-front; a signed-in request
 * names its session in the "token" header.
 */
public class EnterprisePaths {
    private static final String PREFIX = "/enterprise-front";
    private static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";

    /**
     * An enterprise and what its contact, certification and messages are.
     */
    public static class Enterprise {
        public String name;
        public String type;
        public String registeredAddress;
        public String contactName;
        public String email;
        public String contactMobile;
        /**
         * "1" (registered) to "4".
         */
        public String level = "1";
        public String license;
        public String legalRepresentative;
        public String idNo;
        public String headImageUrl;
        /**
         * Face checks left.
         */
        public int faceTries = 3;
        /**
         * Certifications written to the chain: upchainType, upchainId.
         */
        public final List<Map<String, Object>> upchain = new CopyOnWriteArrayList<>();
        /**
         * Messages, newest first: id, newsType, newsContent, skipUrl, sendTime, and "read".
         */
        public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    }

    /**
     * A user of an enterprise.
     */
    public static class User {
        public String userId;
        public String loginName;
        public String password;
        public String enterpriseName;
        public String roleName = "管理员";
        public String departmentName = "";
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    /**
     * Enterprises by name.
     */
    public final Map<String, Enterprise> enterprises = new ConcurrentHashMap<>();
    /**
     * Users by login name.
     */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /**
     * Login names by session token.
     */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * Captcha codes by captcha id, until a sign-in succeeds with one or answers it wrong.
     */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /**
     * The last SMS code sent, by mobile number, until it is used.
     */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /**
     * What an operate code allows, by code: "mobile:..." after an SMS check, "user:..." after a
     * password check.
     */
    public final Map<String, String> operateCodes = new ConcurrentHashMap<>();

    EnterprisePaths(Backend backend) {
        this.backend = backend;
    }

    /**
     * The registered addresses the register page offers: maps of code and name.
     */
    public List<Object> addresses() {
        return backend.content("enterprise.addresses");
    }

    /**
     * The enterprise news (maps of id, title, source, publishTime, url), newest first.
     */
    public List<Object> news() {
        return backend.content("enterprise.news");
    }

    /**
     * The policies open for application (maps of id, title, declareStatus).
     */
    public List<Object> policies() {
        return backend.content("enterprise.policies");
    }

    /**
     * An account as registration makes it: the enterprise and its user.
     */
    public User account(String loginName, String md5Password, String enterpriseName, String contactMobile) {
        Enterprise enterprise = new Enterprise();
        enterprise.name = enterpriseName;
        enterprise.contactMobile = contactMobile;
        enterprises.put(enterpriseName, enterprise);
        return newUser(loginName, md5Password, enterpriseName);
    }

    void register() {
        on("/login/getVerificationCode", r -> captcha());
        on("/login/userLogin", this::login);
        on("/appeal/enterprise/getEntRegisteredAddressList", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("registeredAddressList", new ArrayList<>(addresses()));
            return Backend.ok(data);
        });
        on("/appeal/enterpriseUser/registerSmsSend", r -> sendSms(r.field("contactMobile")));
        on("/appeal/enterpriseUser/register", this::registerEnterprise);
        on("/user/sendMsg", r -> matches(r) ? sendSms(r.field("mobileNo")) : Backend.fail("2001", "企业名称与手机号不匹配"));
        on("/user/validMsg", r -> {
            if (!useSms(r.field("mobileNo"), r.field("verificationCode"))) {
                return Backend.fail("2002", "验证码错误");
            }
            return Backend.ok(operateCode("mobile:" + r.field("mobileNo")));
        });
        on("/user/updatePasswordByMsgCode", this::resetBySms);
        on("/user/resetPassword", r -> signedIn(r, user -> {
            if (!user.userId.equals(r.field("userId")) || !user.password.equals(r.field("oldPassword"))) {
                return Backend.fail("2003", "旧密码错误");
            }
            if (!String.valueOf(r.field("password")).equals(r.field("confirPassword"))) {
                return Backend.fail("2004", "两次密码不一致");
            }
            user.password = r.field("password");
            return Backend.ok(null);
        }));
        on("/login/checkPassword", r -> signedIn(r, user -> {
            if (!user.password.equals(r.field("password"))) {
                return Backend.fail("2005", "密码错误");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("operateCode", operateCode("user:" + user.loginName));
            return Backend.ok(data);
        }));
        on("/appeal/enterprise/updateContactMobile", r -> signedIn(r, user -> {
            if (!("user:" + user.loginName).equals(operateCodes.get(String.valueOf(r.field("operateCode"))))) {
                return Backend.fail("2006", "请先验证密码");
            }
            if (!useSms(r.field("newContactMobile"), r.field("verificationCode"))) {
                return Backend.fail("2002", "验证码错误");
            }
            operateCodes.remove(r.field("operateCode"));
            enterprises.get(user.enterpriseName).contactMobile = r.field("newContactMobile");
            return Backend.ok(null);
        }));
        on("/appeal/queryEnterpriseInfo", r -> signedIn(r, user -> Backend.ok(info(user))));
        on("/appeal/enterprise/getEnterpriseUpchainList", r -> signedIn(r, user ->
                Backend.ok(new ArrayList<>(enterprises.get(user.enterpriseName).upchain))));
        on("/appeal/vzzz", r -> signedIn(r, user -> {
            Enterprise e = enterprises.get(user.enterpriseName);
            if (!e.name.equals(r.field("companyname"))) {
                return Backend.fail("2007", "企业名称与账号不符");
            }
            e.license = r.field("listen");
            e.legalRepresentative = r.field("username");
            e.idNo = r.field("idnum");
            e.level = "3";
            e.upchain.add(upchain("LEGAL_BUSINESS_CERTIFICATION"));
            return Backend.ok(new HashMap<>());
        }));
        on("/appeal/verificationReq/certifyLegalByPinganFaceQueryTimes", r -> signedIn(r, user -> {
            Map<String, Object> data = new HashMap<>();
            data.put("allowedAuthCount", String.valueOf(enterprises.get(user.enterpriseName).faceTries));
            return Backend.ok(data);
        }));
        on("/appeal/verificationReq/certifyLegalByPinganFace", r -> signedIn(r, user -> {
            Enterprise e = enterprises.get(user.enterpriseName);
            if (e.faceTries <= 0) {
                return Backend.fail("2008", "今日认证次数已用完");
            }
            e.faceTries--;
            // the face check itself is a plain stand-in: a picture came, and the enterprise's
            // legal representative is on record to compare it with
            boolean pass = r.raw.length > 0 && e.idNo != null;
            Map<String, Object> data = new HashMap<>();
            data.put("result", pass ? "1" : "0");
            data.put("allowedAuthCount", String.valueOf(e.faceTries));
            if (pass) {
                e.level = "3";
                e.upchain.add(upchain("LEGAL_FACE_CERTIFICATION"));
            }
            return Backend.ok(data);
        }));
        on("/user/queryLoginNameCompare", r -> matches(r) ? Backend.ok(null) : Backend.fail("2001", "企业名称与手机号不匹配"));
        on("/user/queryLoginNameSendMsg", r -> matches(r) ? sendSms(r.field("mobileNo")) : Backend.fail("2001", "企业名称与手机号不匹配"));
        on("/user/queryLoginNameValidMsg", r -> {
            if (!matches(r) || !useSms(r.field("mobileNo"), r.field("verificationCode"))) {
                return Backend.fail("2002", "验证码错误");
            }
            Map<String, Object> data = new HashMap<>();
            for (User u : users.values()) {
                if (u.enterpriseName.equals(r.field("enterpriseName"))) {
                    data.put("loginName", u.loginName);
                }
            }
            return Backend.ok(data);
        });
        on("/bussiness/queryBussinessMsgList", r -> signedIn(r, user -> {
            List<Map<String, Object>> all = enterprises.get(user.enterpriseName).messages;
            int size = Integer.parseInt(r.field("pageSize"));
            int from = Math.min((Integer.parseInt(r.field("pageNum")) - 1) * size, all.size());
            Map<String, Object> data = new HashMap<>();
            data.put("total", String.valueOf(all.size()));
            data.put("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
            return Backend.ok(data);
        }));
        on("/infomanagement/getInfoManagementList", r -> {
            List<Object> all = news();
            int rows = Integer.parseInt(r.field("rows"));
            int from = Math.min((Integer.parseInt(r.field("start")) - 1) * rows, all.size());
            Map<String, Object> data = new HashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, Math.min(from + rows, all.size()))));
            return Backend.ok(data);
        });
        backend.on("POST", "/myes-company/api/company/policyMobile/_open/page", r -> {
            List<Object> all = policies();
            int size = Integer.parseInt(r.field("pageSize"));
            int from = Math.min(Integer.parseInt(r.field("pageNo")) * size, all.size());
            Map<String, Object> data = new HashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
            return Backend.ok(data);
        });
        on("/bussiness/modifyMsgLockStatusForApp", r -> signedIn(r, user -> {
            for (Map<String, Object> m : enterprises.get(user.enterpriseName).messages) {
                m.put("read", true);
            }
            return Backend.ok("");
        }));
        on("/bussiness/queryMsgNumByBussinessId", r -> signedIn(r, user -> {
            int unread = 0;
            for (Map<String, Object> m : enterprises.get(user.enterpriseName).messages) {
                unread += Boolean.TRUE.equals(m.get("read")) ? 0 : 1;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("count", unread);
            return Backend.ok(data);
        }));
    }

    private void on(String path, Backend.Route route) {
        backend.on("POST", PREFIX + path, route);
    }

    private interface UserRoute {
        Object handle(User user) throws Exception;
    }

    private Object signedIn(Backend.Request r, UserRoute route) throws Exception {
        String token = r.headers.get("token");
        String loginName = token == null ? null : sessions.get(token.trim());
        if (loginName == null) {
            return Backend.fail("10001", "登录已失效，请重新登录");
        }
        return route.handle(users.get(loginName));
    }

    private Object captcha() throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        String verifyId = UUID.randomUUID().toString();
        captchas.put(verifyId, code.toString());
        Map<String, Object> data = new HashMap<>();
        data.put("verifyId", verifyId);
        data.put("img", Base64.getEncoder().encodeToString(picture(code.toString())));
        return Backend.ok(data);
    }

    /**
     * The code drawn as a small PNG: each character a 5x7 block whose dots are taken from the
     * character's bits (a picture to show, not to read back).
     */
    private byte[] picture(String code) throws IOException {
        int scale = 4;
        BufferedImage image = new BufferedImage(code.length() * 6 * scale, 9 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF0F4F8);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int bits = code.charAt(i) * 0x9E3779B1;
            for (int cx = 0; cx < 5; cx++) {
                for (int cy = 0; cy < 7; cy++) {
                    if (((bits >> ((cx * 7 + cy) % 31)) & 1) == 1) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB((i * 6 + cx) * scale + dx, (cy + 1) * scale + dy, 0x27A5F9);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Object login(Backend.Request r) {
        // a captcha serves until it is answered wrong or a sign-in succeeds with it
        String verifyId = String.valueOf(r.field("verifyId"));
        String expected = captchas.get(verifyId);
        if (expected == null || !expected.equalsIgnoreCase(String.valueOf(r.field("verifyCode")))) {
            captchas.remove(verifyId);
            return Backend.fail("1101", "验证码错误");
        }
        User user = users.get(String.valueOf(r.field("loginName")));
        if (user == null || !user.password.equals(r.field("password"))) {
            return Backend.fail("1102", "用户名或密码错误");
        }
        captchas.remove(verifyId);
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.loginName);
        Map<String, Object> data = info(user);
        data.remove("userName");
        data.put("loginName", user.loginName);
        data.put("userId", user.userId);
        data.put("token", token);
        data.put("roleName", user.roleName);
        data.put("departmentName", user.departmentName);
        data.put("email", enterprises.get(user.enterpriseName).email);
        return Backend.ok(data);
    }

    private Map<String, Object> info(User user) {
        Enterprise e = enterprises.get(user.enterpriseName);
        Map<String, Object> data = new HashMap<>();
        data.put("userName", user.loginName);
        data.put("contactName", e.contactName);
        data.put("enterpriseName", e.name);
        data.put("lisence", e.license);
        data.put("legalRepresentative", e.legalRepresentative);
        data.put("idNo", e.idNo);
        data.put("certification_level", e.level);
        data.put("contactMobile", e.contactMobile);
        data.put("headImageUrl", e.headImageUrl);
        return data;
    }

    private Object sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail("1001", "手机号格式不正确");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return Backend.ok(new HashMap<>());
    }

    private boolean useSms(String mobile, String code) {
        return mobile != null && code != null && smsCodes.remove(mobile, code);
    }

    private String operateCode(String allows) {
        String code = UUID.randomUUID().toString();
        operateCodes.put(code, allows);
        return code;
    }

    private boolean matches(Backend.Request r) {
        Enterprise e = enterprises.get(String.valueOf(r.field("enterpriseName")));
        return e != null && e.contactMobile.equals(r.field("mobileNo"));
    }

    private Map<String, Object> upchain(String type) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("upchainType", type);
        entry.put("upchainId", UUID.randomUUID().toString().replace("-", ""));
        return entry;
    }

    private Object registerEnterprise(Backend.Request r) {
        String mobile = r.field("contactMobile");
        if (!useSms(mobile, r.field("verificationCode"))) {
            return Backend.fail("2002", "验证码错误");
        }
        if (users.containsKey(String.valueOf(r.field("userName")))) {
            return Backend.fail("2009", "用户名已存在");
        }
        if (enterprises.containsKey(String.valueOf(r.field("enterpriseName")))) {
            return Backend.fail("2010", "该企业已注册");
        }
        Enterprise e = new Enterprise();
        e.name = r.field("enterpriseName");
        e.type = r.field("enterpriseType");
        e.registeredAddress = r.field("registeredAddress");
        e.contactName = r.field("contactName");
        e.email = r.field("email");
        e.contactMobile = mobile;
        enterprises.put(e.name, e);
        newUser(r.field("userName"), r.field("loginPassword"), e.name);
        return Backend.ok(null);
    }

    private Object resetBySms(Backend.Request r) {
        String allows = operateCodes.get(String.valueOf(r.field("operateCode")));
        Enterprise e = enterprises.get(String.valueOf(r.field("enterpriseName")));
        if (allows == null || e == null || !allows.equals("mobile:" + e.contactMobile)) {
            return Backend.fail("2011", "验证已失效，请重新获取验证码");
        }
        if (!String.valueOf(r.field("password")).equals(r.field("confirmPassword"))) {
            return Backend.fail("2004", "两次密码不一致");
        }
        operateCodes.remove(r.field("operateCode"));
        for (User u : users.values()) {
            if (u.enterpriseName.equals(e.name)) {
                u.password = r.field("password");
            }
        }
        return Backend.ok(new HashMap<>());
    }

    private User newUser(String loginName, String md5Password, String enterpriseName) {
        User user = new User();
        user.userId = "e" + (users.size() + 1);
        user.loginName = loginName;
        user.password = md5Password;
        user.enterpriseName = enterpriseName;
        users.put(loginName, user);
        return user;
    }
}
