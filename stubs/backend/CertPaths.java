package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Certification, the personal account (bound phone, closing) and the e-cards of the signed-in
 * user (UserPaths' accounts and sessions): the certification switches, the carrier's and the
 * banks' records of who owns a phone or card, the SMS codes sent, the bank checks waiting for
 * their code, the credentials handed out, the e-card catalogue and each user's bound cards, all in
 * memory. A signed-in request names its session in the "token" header; every answer is in the
 * BaseV2Resp envelope.
 */
public class CertPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Backend backend;

    /**
     * Certification switches by service name ("operatorPhone", "alipayFace"...): "1" open.
     */
    public final Map<String, String> authSwitches = new ConcurrentHashMap<>();
    /**
     * When set, the switch query fails with this code.
     */
    public volatile String authSwitchFailure;
    /**
     * The carriers' records: phone number to {name, idCard} of its owner.
     */
    public final Map<String, String[]> carrierRecords = new ConcurrentHashMap<>();
    /**
     * Carrier checks left per phone number.
     */
    public final Map<String, Integer> operatorTries = new ConcurrentHashMap<>();
    /**
     * The SMS codes sent, by "mobile|verificationType".
     */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /**
     * Bank checks waiting for their SMS code: orderNo to {mobile, name, idNo, account mobile}.
     */
    public final Map<String, String[]> bankOrders = new ConcurrentHashMap<>();
    /**
     * Credentials handed out after a phone check: credential to the phone number it was for.
     */
    public final Map<String, String> credentials = new ConcurrentHashMap<>();
    /**
     * Accounts (by mobile) that have a payment account still open.
     */
    public final List<String> openPayments = new CopyOnWriteArrayList<>();
    /**
     * Closed accounts: mobile to the reason given.
     */
    public final Map<String, String> closedAccounts = new ConcurrentHashMap<>();
    /**
     * The e-cards a certified user may bind: identifier, name, deptName, and optionally
     * "parents" (true: binding needs both parents' ID numbers), "related" (true: offered among the
     * related cards) and "inputParam" (a list of {paramKey, paramName} the detail needs).
     */
    public final List<Map<String, Object>> catalog = new CopyOnWriteArrayList<>();
    /**
     * Bound cards per mobile, in the user's order: the catalogue entry's fields plus what the bind
     * sent (fqIdCard, mqIdCard).
     */
    public final Map<String, List<Map<String, Object>>> boundCards = new ConcurrentHashMap<>();

    CertPaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("POST", "/api/platform/authSwitch/queryAuthSwitchConfig", r -> {
            if (authSwitchFailure != null) {
                return Backend.fail(authSwitchFailure, "服务繁忙");
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : authSwitches.entrySet()) {
                Map<String, String> item = new HashMap<>();
                item.put("serviceName", e.getKey());
                item.put("open", e.getValue());
                list.add(item);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("authSwitchList", list);
            return Backend.ok(data);
        });
        registerCert();
        registerAccount();
        registerEcards();
    }

    // ---- certification

    private void registerCert() {
        backend.on("POST", "/api/platform/cert/sendVerifyCode", r -> {
            if (account(r) == null) {
                return Backend.fail("401", "请先登录");
            }
            return sendCode(r.field("mobile"), r.field("verificationType"));
        });
        // carrier certification: the phone's owner at the carrier must be the name and ID given
        backend.on("POST", "/api/platform/cert/operatorAuth", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String phone = r.field("mobileNo");
            int left = operatorTries.getOrDefault(phone, 3);
            if (left <= 0) {
                return failWithTries("今日认证次数已用完", 0);
            }
            if (!matchesCarrier(phone, r.field("name"), r.field("idNo"))) {
                operatorTries.put(phone, left - 1);
                return failWithTries("姓名、身份证号与手机号不匹配", left - 1);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("allowedAuthCount", left);
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/cert/phoneVerification", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String phone = r.field("phone");
            if (!checkCode(phone, r.field("verificationType"), r.field("verificationCode"))) {
                return Backend.fail("3002", "验证码错误");
            }
            int left = operatorTries.getOrDefault(phone, 3);
            Map<String, Object> data = new HashMap<>();
            if (left > 0 && matchesCarrier(phone, r.field("name"), r.field("idCard"))) {
                certify(account, r.field("name"), r.field("idCard"), "4");
                data.put("result", "0");
                data.put("description", "认证成功");
                data.put("allowedAuthCount", String.valueOf(left));
            } else {
                left = Math.max(0, left - 1);
                operatorTries.put(phone, left);
                data.put("result", "1");
                data.put("description", "姓名、身份证号与手机号不匹配");
                data.put("allowedAuthCount", String.valueOf(left));
            }
            return Backend.ok(data);
        });
        // "2": the ID number is certified on another account
        backend.on("POST", "/api/platform/cert/queryIsCerted", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String idNo = r.field("idNo");
            if (idNo == null || !idNo.matches("\\d{17}[0-9Xx]")) {
                return Backend.fail("IDCARD_USERNAME_BIND_CHECK_ERROR", "身份证号与姓名不匹配");
            }
            for (Map<String, Object> other : backend.users.accounts.values()) {
                if (other != account && idNo.equalsIgnoreCase((String) other.get("idCard"))) {
                    return Backend.ok("2");
                }
            }
            return Backend.ok("1");
        });
        // bank card: a card of 16 to 19 digits whose phone is the one given; the code goes to it
        backend.on("POST", "/api/platform/cert/realNameByBank", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String card = r.field("bankCardNo");
            if (card == null || !card.matches("\\d{16,19}")) {
                return Backend.fail("2001", "银行卡号有误");
            }
            String mobile = r.field("mobileNo");
            if (!matchesCarrier(mobile, r.field("name"), r.field("idNo"))) {
                return Backend.fail("2002", "银行预留信息不一致");
            }
            String orderNo = UUID.randomUUID().toString();
            bankOrders.put(orderNo, new String[]{mobile, r.field("name"), r.field("idNo"),
                    (String) account.get("mobileNo")});
            sendCode(mobile, "SMS_BANK_CARD_AUTH");
            Map<String, Object> data = new HashMap<>();
            data.put("orderNo", orderNo);
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/cert/confirmByBank", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String[] order = bankOrders.get(String.valueOf(r.field("orderNo")));
            if (order == null || !order[3].equals(account.get("mobileNo"))) {
                return Backend.fail("2003", "认证订单不存在");
            }
            if (!checkCode(order[0], "SMS_BANK_CARD_AUTH", r.field("verificationCode"))) {
                return Backend.fail("3002", "验证码错误");
            }
            bankOrders.remove(r.field("orderNo"));
            certify(account, order[1], order[2], "1");
            Map<String, Object> data = new HashMap<>();
            data.put("certificationType", account.get("certificationType"));
            return Backend.ok(data);
        });
    }

    private boolean matchesCarrier(String phone, String name, String idCard) {
        String[] owner = phone == null ? null : carrierRecords.get(phone);
        return owner != null && owner[0].equals(name) && owner[1].equalsIgnoreCase(idCard);
    }

    private static Map<String, Object> failWithTries(String msg, int left) {
        Map<String, Object> resp = Backend.fail("3003", msg);
        Map<String, Object> data = new HashMap<>();
        data.put("allowedAuthCount", left);
        resp.put("data", data);
        return resp;
    }

    private static void certify(Map<String, Object> account, String name, String idCard, String type) {
        account.put("userName", name);
        account.put("idCard", idCard);
        String types = (String) account.get("certificationType");
        if (types == null || types.isEmpty()) {
            account.put("certificationType", type);
        } else if (!("," + types + ",").contains("," + type + ",")) {
            account.put("certificationType", types + "," + type);
        }
    }

    // ---- the account: bound phone, closing

    private void registerAccount() {
        // a new phone number is free when no account has it
        backend.on("POST", "/api/platform/user/legalityOfMobile", r -> {
            if (account(r) == null) {
                return Backend.fail("401", "请先登录");
            }
            String mobile = r.field("newMobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Backend.fail("1001", "手机号格式不正确");
            }
            if (backend.users.accounts.containsKey(mobile)) {
                return Backend.fail("3001", "该手机号已注册");
            }
            return Backend.ok(checked(mobile));
        });
        backend.on("POST", "/api/platform//user/verifyMobile", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String mobile = r.field("oldMobile");
            if (mobile == null || !mobile.equals(account.get("mobileNo"))) {
                return Backend.fail("3004", "原手机号不正确");
            }
            return Backend.ok(checked(mobile));
        });
        backend.on("POST", "/api/platform/user/sendVerifyCode", r -> {
            if (account(r) == null) {
                return Backend.fail("401", "请先登录");
            }
            Map<String, Object> sent = sendCode(r.field("mobile"), r.field("verificationType"));
            if ("200".equals(sent.get("code"))) {
                Map<String, Object> data = new HashMap<>();
                data.put("mobile", r.field("mobile"));
                sent.put("data", data);
            }
            return sent;
        });
        backend.on("POST", "/api/platform/user/rebindingMobile", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String mobile = r.field("newMobile");
            if (!checkCode(mobile, r.field("verificationType"), r.field("verificationCode"))) {
                return Backend.fail("3002", "验证码错误");
            }
            if (backend.users.accounts.containsKey(mobile)) {
                return Backend.fail("3001", "该手机号已注册");
            }
            moveAccount(account, mobile);
            return Backend.ok(checked(mobile));
        });
        // reset by SMS, signed out: the code sent to the new phone gives a credential for it
        backend.on("POST", "/api/platform/retrieveAccount/sendCheckMessage", r -> {
            String mobile = r.field("newMobile");
            Map<String, Object> sent = sendCode(mobile, "SMS_RESET_MOBILE");
            if (!"200".equals(sent.get("code"))) {
                return sent;
            }
            String credential = UUID.randomUUID().toString();
            credentials.put(credential, mobile);
            Map<String, Object> data = new HashMap<>();
            data.put("credential", credential);
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/retrieveAccount/resetMobile", r -> {
            String mobile = r.field("newMobile");
            String credential = r.field("credential");
            if (credential == null || !String.valueOf(mobile).equals(credentials.get(credential))) {
                return Backend.fail("3005", "凭证无效");
            }
            if (!checkCode(mobile, "SMS_RESET_MOBILE", r.field("messageCode"))) {
                return Backend.fail("3002", "验证码错误");
            }
            credentials.remove(credential);
            Map<String, Object> data = new HashMap<>();
            data.put("isSuccess", true);
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/accountCancel/dudgePaymentAccount", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("isPaymentCancel", !openPayments.contains(account.get("mobileNo")));
            return Backend.ok(data);
        });
        // closing: checkType "1" checks an SMS code sent to the account's phone, any other type a
        // credential handed out for it; a payment account still open stops it
        backend.on("POST", "/api/platform/accountCancel/updateState", r -> {
            Map<String, Object> account = account(r);
            if (account == null) {
                return Backend.fail("401", "请先登录");
            }
            String mobile = (String) account.get("mobileNo");
            boolean passed = "1".equals(r.field("checkType"))
                    ? checkCode(mobile, r.field("verificationType"), r.field("verificationCode"))
                    : mobile.equals(credentials.get(String.valueOf(r.field("credential"))));
            if (!passed) {
                return Backend.fail("3002", "验证码错误");
            }
            if (openPayments.contains(mobile)) {
                return Backend.fail("3006", "请先注销电子钱包");
            }
            backend.users.accounts.remove(mobile);
            backend.users.sessions.values().removeIf(mobile::equals);
            closedAccounts.put(mobile, String.valueOf(r.field("cancelReason")));
            Map<String, Object> data = new HashMap<>();
            data.put("isPaymentCancel", true);
            return Backend.ok(data);
        });
    }

    private static Map<String, Object> checked(String mobile) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("preValidCode", UUID.randomUUID().toString());
        return data;
    }

    private void moveAccount(Map<String, Object> account, String mobile) {
        String old = (String) account.get("mobileNo");
        backend.users.accounts.remove(old);
        account.put("mobileNo", mobile);
        backend.users.accounts.put(mobile, account);
        for (Map.Entry<String, String> session : backend.users.sessions.entrySet()) {
            if (old.equals(session.getValue())) {
                session.setValue(mobile);
            }
        }
    }

    // ---- e-cards

    private void registerEcards() {
        backend.on("POST", "/api/platform/ecard/bindList", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("bindCardList", cardsOf(account));
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/ecard/notBindList", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> card : catalog) {
                if (bound(account, (String) card.get("identifier")) == null) {
                    Map<String, Object> item = forUser(card, account);
                    item.put("needInputParam", card.get("inputParam") != null);
                    item.put("inputParam", card.get("inputParam") == null ? new ArrayList<>() : card.get("inputParam"));
                    list.add(item);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("notBindList", list);
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/ecard/relationList", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int sequence = 0;
            for (Map<String, Object> card : catalog) {
                if (Boolean.TRUE.equals(card.get("related")) && bound(account, (String) card.get("identifier")) == null) {
                    Map<String, Object> item = forUser(card, account);
                    item.put("sequence", sequence++);
                    list.add(item);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("relationList", list);
            return Backend.ok(data);
        });
        backend.on("POST", "/api/platform/ecard/detail", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            Map<String, Object> card = catalogCard(r.field("identifier"));
            if (card == null) {
                return Backend.fail("4003", "证照不存在");
            }
            Object params = card.get("inputParam");
            if (params != null) {
                JsonElement given = r.body.get("ecardInputParam");
                for (Object p : (List<?>) params) {
                    String key = (String) ((Map<?, ?>) p).get("paramKey");
                    if (given == null || !given.isJsonObject() || !given.getAsJsonObject().has(key)) {
                        return Backend.fail("4002", "请完善信息");
                    }
                }
            }
            Map<String, Object> detail = forUser(card, account);
            Map<String, Object> bound = bound(account, (String) card.get("identifier"));
            List<Map<String, String>> meta = new ArrayList<>();
            meta.add(meta("账户状态", "正常"));
            meta.add(meta("持证人", (String) account.get("userName")));
            meta.add(meta("发证机关", (String) card.get("deptName")));
            detail.put("ecardMetaDataVOList", meta);
            detail.put("cardStatus", bound == null ? 0 : 1);
            return Backend.ok(detail);
        });
        backend.on("POST", "/api/platform/ecard/bind", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            List<Map<String, Object>> adding = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("bindCardList")) {
                JsonObject item = e.getAsJsonObject();
                String identifier = item.has("identifier") ? item.get("identifier").getAsString() : null;
                Map<String, Object> card = catalogCard(identifier);
                if (card == null) {
                    return Backend.fail("4003", "证照不存在");
                }
                Map<String, Object> bound = forUser(card, account);
                if (Boolean.TRUE.equals(card.get("parents"))) {
                    String father = item.has("fqIdCard") ? item.get("fqIdCard").getAsString() : "";
                    String mother = item.has("mqIdCard") ? item.get("mqIdCard").getAsString() : "";
                    if (!father.matches("\\d{17}[0-9Xx]") || !mother.matches("\\d{17}[0-9Xx]")) {
                        return Backend.fail("4001", "父母身份证号有误");
                    }
                    bound.put("fqIdCard", father);
                    bound.put("mqIdCard", mother);
                }
                if (bound(account, identifier) == null) {
                    adding.add(bound);
                }
            }
            cardsOf(account).addAll(adding);
            return Backend.ok(null);
        });
        // the new order must name exactly the bound cards
        backend.on("POST", "/api/platform/ecard/sort", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            List<Map<String, Object>> cards = cardsOf(account);
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("identifierList")) {
                Map<String, Object> card = bound(account, e.getAsJsonObject().get("identifier").getAsString());
                if (card == null || sorted.contains(card)) {
                    return Backend.fail("4005", "排序的证照有误");
                }
                sorted.add(card);
            }
            if (sorted.size() != cards.size()) {
                return Backend.fail("4005", "排序的证照有误");
            }
            cards.clear();
            cards.addAll(sorted);
            return Backend.ok(null);
        });
        backend.on("POST", "/api/platform/ecard/unbind", r -> {
            Map<String, Object> account = certified(r);
            if (account == null) {
                return Backend.fail("401", "请先登录并实名认证");
            }
            Map<String, Object> card = bound(account, r.field("identifier"));
            if (card == null) {
                return Backend.fail("4004", "证照未绑定");
            }
            cardsOf(account).remove(card);
            return Backend.ok(null);
        });
    }

    private static Map<String, String> meta(String name, String value) {
        Map<String, String> item = new HashMap<>();
        item.put("name", name);
        item.put("value", value);
        return item;
    }

    private Map<String, Object> catalogCard(String identifier) {
        for (Map<String, Object> card : catalog) {
            if (card.get("identifier").equals(identifier)) {
                return card;
            }
        }
        return null;
    }

    /**
     * The catalogue card as the user holds it: its number is made from the card and the user's ID.
     */
    private static Map<String, Object> forUser(Map<String, Object> card, Map<String, Object> account) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", card.get("identifier") + "-" + account.get("userID"));
        item.put("identifier", card.get("identifier"));
        item.put("name", card.get("name"));
        item.put("deptName", card.get("deptName"));
        item.put("userName", account.get("userName"));
        item.put("configValue", card.get("identifier").toString().toUpperCase() + account.get("idCard"));
        item.put("cardStatus", 1);
        return item;
    }

    private List<Map<String, Object>> cardsOf(Map<String, Object> account) {
        return boundCards.computeIfAbsent((String) account.get("mobileNo"), m -> new CopyOnWriteArrayList<>());
    }

    private Map<String, Object> bound(Map<String, Object> account, String identifier) {
        for (Map<String, Object> card : cardsOf(account)) {
            if (card.get("identifier").equals(identifier)) {
                return card;
            }
        }
        return null;
    }

    // ---- shared

    private Map<String, Object> account(Backend.Request r) {
        String mobile = backend.users.signedIn(r);
        return mobile == null ? null : backend.users.accounts.get(mobile);
    }

    private Map<String, Object> certified(Backend.Request r) {
        Map<String, Object> account = account(r);
        Object types = account == null ? null : account.get("certificationType");
        return types == null || types.toString().isEmpty() ? null : account;
    }

    private Map<String, Object> sendCode(String mobile, String type) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail("1001", "手机号格式不正确");
        }
        // No SMS is sent here: the six-digit code is only kept in smsCodes, keyed by mobile and
        // type, for a test to read and for checkCode to compare.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile + "|" + type, code);
        return Backend.ok(null);
    }

    private boolean checkCode(String mobile, String type, String code) {
        return code != null && code.equals(smsCodes.get(mobile + "|" + type));
    }
}
