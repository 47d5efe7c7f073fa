/*
 * Registers POST routes under /api on the given Backend that keep wallet members, their cards and
 * their orders in in-memory maps. Each route reads its fields from the body's "data" object and
 * decrypts the encrypted ones with the fixed private key. verifyIdentity sets a verified flag,
 * which setPayPwd needs and then clears. checkPayPwd issues the returnCode that modifyPayPwd
 * needs. bind_card_mbr stores a pending card and SMS code that bind_card_valid_mbr must match, and
 * the newly bound card replaces any earlier one. withdraw lowers the balance by the amount asked
 * for.
 */
package backend;

import com.garneren.lib.crypto.ByteUtil;
import com.garneren.lib.crypto.CurveParams;
import com.garneren.lib.crypto.Digest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The e-wallet's payment server, a plain stand-in: its members (balance, pay password, phone,
 * identity, bound cards, SMS codes sent) and orders, all in memory and filled from the requests
 * (a test may seed them). Every path is a POST under /api with the fields under "data"; card
 * numbers, phones, ID fragments and pay passwords come encrypted with the server's key pair
 * (EwalletConstants.encryptKey is its public key). A payment it is asked to complete stays unpaid;
 * only a test sets an order paid (setPaid).
 */
public class WalletPaths {

    /**
     * The server's private key; its public point is EwalletConstants.encryptKey.
     */
    private static final BigInteger PRIVATE_KEY =
            new BigInteger("2988feddc858f828013e68546e3b4e7243a17543abccb2c2611100c8435493d", 16);
    private static final String PUBLIC_KEY = "045E8349306EEF133C330AF044A7780D3A7402D8CB193714FCA5A9E90FAF4032BF"
            + "EB2920968AF4715D4A89D6BF3D0D8CE7C8CE1C844B6A0F34F461C80B9477B1CC";

    public static class Card {
        public String cardKey;
        public String bankAcctNo;
        public String bankName;
        public String mobile;
        public long bindTime;
    }

    public static class Member {
        public String memberNo;
        /**
         * Fen; withdrawable is the balance less what is frozen.
         */
        public long balance;
        public long frozen;
        public String payPwd;
        public String phone;
        public String name;
        public String idNo;
        public final List<Card> cards = new CopyOnWriteArrayList<>();
        /**
         * The card being bound and the SMS code sent for it.
         */
        public Card pendingCard;
        public String smsCode;
        public final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
        /**
         * The identity was checked (name and ID number), so a pay password may be set.
         */
        public boolean verified;
        /**
         * Given when the current pay password was checked; changing it needs this code.
         */
        public String returnCode;
    }

    public static class Order {
        public String orderId;
        public String merchantNo;
        public String mchOrderNo;
        public String memberNo;
        public String subject;
        public long amount;
        public String payType;
        /**
         * "WAIT" until paid, "PROCESSING" once the payment was asked for, "SUCCESS" when paid.
         */
        public String status = "WAIT";
        public String createTime = time(System.currentTimeMillis());
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    /**
     * Orders by merchant order number.
     */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /**
     * Bank names by the card number's first six digits; other cards are "银行卡".
     */
    public final Map<String, String> banks = new ConcurrentHashMap<>();

    WalletPaths(Backend backend) {
        this.backend = backend;
    }

    public Member member(String memberNo) {
        return members.computeIfAbsent(memberNo, k -> {
            Member m = new Member();
            m.memberNo = k;
            return m;
        });
    }

    /**
     * A merchant's order, as the merchant made it before asking the wallet to pay it.
     */
    public Order order(String merchantNo, String mchOrderNo, String memberNo, long amount, String subject) {
        Order o = new Order();
        o.orderId = "P" + System.nanoTime();
        o.merchantNo = merchantNo;
        o.mchOrderNo = mchOrderNo;
        o.memberNo = memberNo;
        o.amount = amount;
        o.subject = subject;
        orders.put(mchOrderNo, o);
        return o;
    }

    /**
     * For tests only: the order was paid.
     */
    public void setPaid(String mchOrderNo) {
        orders.get(mchOrderNo).status = "SUCCESS";
    }

    static JsonObject data(Backend.Request r) {
        JsonElement d = r.body.get("data");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject d, String name) {
        JsonElement e = d.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject d, String name) {
        JsonElement e = d.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /**
     * Undoes CipherUtil.encryptWithKey: the sender's point, the ciphertext, the 32-byte MAC, in
     * hex; the keystream is SM3 of the shared point and a counter.
     */
    static String decrypt(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] all = ByteUtil.hexToBytes(hex);
        byte[] point = new byte[65];
        System.arraycopy(all, 0, point, 0, 65);
        byte[] text = new byte[all.length - 65 - 32];
        System.arraycopy(all, 65, text, 0, text.length);
        CurveParams params = CurveParams.create();
        org.bouncycastle.math.ec.ECPoint shared = params.curve.decodePoint(point).multiply(PRIVATE_KEY).normalize();
        Digest seed = new Digest();
        byte[] x = ByteUtil.bigIntegerToBytes(shared.getAffineXCoord().toBigInteger());
        byte[] y = ByteUtil.bigIntegerToBytes(shared.getAffineYCoord().toBigInteger());
        seed.update(x, 0, x.length);
        seed.update(y, 0, y.length);
        byte[] key = new byte[32];
        for (int i = 0, counter = 1; i < text.length; i++) {
            if (i % 32 == 0) {
                Digest block = new Digest(seed);
                block.update((byte) (counter >> 24 & 255));
                block.update((byte) (counter >> 16 & 255));
                block.update((byte) (counter >> 8 & 255));
                block.update((byte) (counter & 255));
                block.doFinal(key, 0);
                counter++;
            }
            text[i] ^= key[i % 32];
        }
        return new String(text, StandardCharsets.UTF_8);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private void post(String path, Backend.Route route) {
        backend.on("POST", "/api/" + path, route);
    }

    private Map<String, Object> detailOf(Member m, Card c) {
        Map<String, Object> d = new HashMap<>();
        d.put("memberNo", m.memberNo);
        d.put("bankAcctNo", c.bankAcctNo);
        d.put("bankName", c.bankName);
        d.put("bankAcctName", m.name);
        d.put("memberBankId", c.cardKey);
        d.put("bindTime", time(c.bindTime));
        return d;
    }

    private Map<String, Object> cardOf(Member m, Card c) {
        Map<String, Object> d = new HashMap<>();
        d.put("openId", c.cardKey);
        d.put("cardKey", c.cardKey);
        d.put("bankName", c.bankName);
        d.put("bankAcctNo", c.bankAcctNo);
        d.put("bankAcctName", m.name);
        d.put("memberNo", m.memberNo);
        d.put("bindMobile", c.mobile);
        d.put("cardType", "DEBIT_CARD");
        d.put("bindTime", c.bindTime);
        return d;
    }

    private Map<String, Object> orderOf(Order o) {
        Map<String, Object> d = new HashMap<>();
        d.put("orderId", o.orderId);
        d.put("mchOrderNo", o.mchOrderNo);
        d.put("amount", o.amount);
        d.put("payType", o.payType);
        d.put("status", o.status);
        d.put("createTime", o.createTime);
        return d;
    }

    void register() {
        post("getPublicKey", r -> Backend.ok(map("publicKey", PUBLIC_KEY)));
        post("query_balance", r -> {
            Member m = members.get(str(data(r), "memberNo"));
            if (m == null) {
                return Backend.fail("MEMBER_NOT_EXIST", "钱包账户不存在");
            }
            Map<String, Object> d = new HashMap<>();
            d.put("balance", m.balance);
            d.put("withdrawAmt", m.balance - m.frozen);
            return Backend.ok(d);
        });
        registerCards();
        registerOrders();
        registerWithdraw();
        registerAccount();
        // the member's trades, newest first: those within the dates (by day) and with the keyword
        // in their title, a page at a time
        post("queryTradeRecords", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            String from = str(d, "startTime");
            String to = str(d, "endTime");
            String keyword = str(d, "keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> record : m.records) {
                String day = ((String) record.get("createTime")).substring(0, 10);
                if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                        && (keyword == null || ((String) record.get("title")).contains(keyword))) {
                    found.add(record);
                }
            }
            found.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
            int size = (int) num(d, "pageSize");
            int start = (int) num(d, "pageNum") * size;
            Map<String, Object> page = new HashMap<>();
            page.put("list", found.subList(Math.min(start, found.size()), Math.min(start + size, found.size())));
            page.put("hasMore", start + size < found.size());
            return Backend.ok(page);
        });
    }

    /**
     * The member by member number, or by phone.
     */
    Member find(String id) {
        Member m = id == null ? null : members.get(id);
        if (m == null) {
            for (Member each : members.values()) {
                if (id != null && id.equals(each.phone)) {
                    return each;
                }
            }
        }
        return m;
    }

    private void registerAccount() {
        post("account/queryUserProfile", r -> {
            Member m = find(str(data(r), "memberNo"));
            if (m == null) {
                return Backend.fail("MEMBER_NOT_EXIST", "钱包账户不存在");
            }
            Map<String, Object> d = new HashMap<>();
            d.put("userId", m.memberNo);
            d.put("userName", m.name);
            d.put("phone", m.phone);
            return Backend.ok(d);
        });
        post("account/queryAccountInfo", r -> {
            Member m = member(str(data(r), "memberNo"));
            Map<String, Object> d = new HashMap<>();
            d.put("hasPayPwd", m.payPwd != null);
            d.put("cardCount", m.cards.size());
            return Backend.ok(d);
        });
        post("account/queryAccountDetail", r -> {
            Member m = member(str(data(r), "memberNo"));
            Map<String, Object> d = new HashMap<>();
            d.put("memberNo", m.memberNo);
            d.put("userName", m.name);
            d.put("phone", m.phone);
            d.put("balance", m.balance);
            return Backend.ok(d);
        });
        // the identity: the ID number and the name, encrypted
        post("account/verifyIdentity", r -> {
            JsonObject d = data(r);
            Member m = find(str(d, "userId"));
            if (m == null) {
                return Backend.fail("MEMBER_NOT_EXIST", "钱包账户不存在");
            }
            String idNo = decrypt(str(d, "firstFourcardnumber"));
            String name = decrypt(str(d, "lastSixicnumber"));
            if (!idNo.equalsIgnoreCase(String.valueOf(m.idNo)) || !name.equals(m.name)) {
                return Backend.fail("IDENTITY_ERROR", "身份信息不匹配");
            }
            m.verified = true;
            return Backend.ok(new HashMap<>());
        });
        post("account/bindPhone", r -> {
            Member m = find(str(data(r), "userId"));
            if (m == null || !m.verified) {
                return Backend.fail("IDENTITY_ERROR", "请先验证身份");
            }
            return Backend.ok(new HashMap<>());
        });
        post("account/setPayPwd", r -> {
            JsonObject d = data(r);
            Member m = find(str(d, "userId"));
            if (m == null || !m.verified) {
                return Backend.fail("IDENTITY_ERROR", "请先验证身份");
            }
            m.payPwd = decrypt(str(d, "password"));
            m.verified = false;
            return Backend.ok(new HashMap<>());
        });
        post("pwd/checkPayPwd", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            if (m.payPwd == null || !m.payPwd.equals(decrypt(str(d, "payPwd")))) {
                return Backend.fail("PWD_ERROR", "支付密码错误");
            }
            m.returnCode = "RC" + random.nextInt(1000000);
            return Backend.ok(map("returnCode", m.returnCode));
        });
        post("pwd/modifyPayPwd", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            if (m.returnCode == null || !m.returnCode.equals(str(d, "returnCode"))) {
                return Backend.fail("-30021", "操作超时");
            }
            m.payPwd = decrypt(str(d, "password"));
            m.returnCode = null;
            return Backend.ok(new HashMap<>());
        });
        post("logout", r -> {
            Map<String, Object> d = new HashMap<>();
            d.put("success", members.containsKey(str(data(r), "memberNo")));
            d.put("msg", "退出失败");
            return Backend.ok(d);
        });
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> d = new HashMap<>();
        d.put(key, value);
        return d;
    }

    private void registerCards() {
        post("list_bank", r -> {
            Member m = member(str(data(r), "memberNo"));
            List<Object> list = new ArrayList<>();
            for (Card c : m.cards) {
                list.add(detailOf(m, c));
            }
            return Backend.ok(list);
        });
        post("unionquickpay/getBindCardList", r -> {
            Member m = member(str(data(r), "memberNo"));
            List<Object> list = new ArrayList<>();
            for (Card c : m.cards) {
                Map<String, Object> d = new HashMap<>();
                d.put("cardKey", c.cardKey);
                d.put("bankName", c.bankName);
                d.put("bankAcctNo", c.bankAcctNo);
                list.add(d);
            }
            return Backend.ok(list);
        });
        // a card to bind: an SMS code goes to its phone
        post("bind_card_mbr", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            Card c = new Card();
            c.bankAcctNo = decrypt(str(d, "bankAcctNo"));
            c.mobile = decrypt(str(d, "mobile"));
            String prefix = c.bankAcctNo.length() >= 6 ? c.bankAcctNo.substring(0, 6) : c.bankAcctNo;
            c.bankName = banks.getOrDefault(prefix, "银行卡");
            m.pendingCard = c;
            m.smsCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            return Backend.ok(new HashMap<>());
        });
        post("bind_card_valid_mbr", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            String cardNo = decrypt(str(d, "bankAcctNo"));
            Card c = m.pendingCard;
            if (c == null || !c.bankAcctNo.equals(cardNo)) {
                return Backend.fail("CARD_NOT_SENT", "请先获取验证码");
            }
            if (!String.valueOf(str(d, "smsCode")).equals(m.smsCode)) {
                return Backend.fail("SMS_CODE_ERROR", "验证码错误");
            }
            c.cardKey = "K" + System.nanoTime();
            c.bindTime = System.currentTimeMillis();
            m.cards.clear();
            m.cards.add(c);
            m.pendingCard = null;
            m.smsCode = null;
            List<Object> list = new ArrayList<>();
            list.add(cardOf(m, c));
            return Backend.ok(map("list", list));
        });
        post("unionquickpay/jumpBindCardPage", r -> Backend.ok(backend.url() + "/ewallet/h5/bindCard.html?memberNo="
                + str(data(r), "memberNo")));
        post("unionquickpay/unbindCard", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            String key = str(d, "cardKey");
            for (Card c : m.cards) {
                if (c.cardKey.equals(key)) {
                    m.cards.remove(c);
                    return Backend.ok(new HashMap<>());
                }
            }
            return Backend.fail("CARD_NOT_EXIST", "银行卡不存在");
        });
        // the SMS code of a quick pay with a card: the payment itself stays unpaid
        post("unionquickpay/sendMsg", r -> {
            JsonObject d = data(r);
            Order o = orders.get(str(d, "mchOrderNo"));
            if (o == null) {
                return Backend.fail("ORDER_NOT_EXIST", "订单不存在");
            }
            Map<String, Object> res = new HashMap<>();
            res.put("paydate", time(System.currentTimeMillis()));
            res.put("unionOrderId", "U" + o.orderId);
            return Backend.ok(res);
        });
    }

    private void registerOrders() {
        post("createPaymentOrder", r -> {
            JsonObject d = data(r);
            if (num(d, "amount") <= 0) {
                return Backend.fail("AMOUNT_ERROR", "金额错误");
            }
            Order o = order(str(d, "merchantNo"), str(d, "mchOrderNo"), str(d, "memberNo"), num(d, "amount"), "充值");
            return Backend.ok(map("orderNo", o.orderId));
        });
        post("getPayContext", r -> {
            JsonObject d = data(r);
            Order o = orders.get(str(d, "mchOrderNo"));
            if (o == null || !o.merchantNo.equals(str(d, "merchantNo"))) {
                return Backend.fail("ORDER_NOT_EXIST", "订单不存在");
            }
            Map<String, Object> res = new HashMap<>();
            res.put("merchantName", o.merchantNo);
            res.put("subject", o.subject);
            res.put("amount", o.amount);
            res.put("status", o.status);
            return Backend.ok(res);
        });
        // asked to complete a payment: checked, then it stays unpaid (PROCESSING)
        post("confirmPaymentOrder", r -> {
            JsonObject d = data(r);
            Order o = orders.get(str(d, "mchOrderNo"));
            if (o == null) {
                return Backend.fail("ORDER_NOT_EXIST", "订单不存在");
            }
            // the member paying: the one named, else the one the merchant made the order for
            String memberNo = str(d, "memberNo");
            Member m = members.get(memberNo != null ? memberNo : o.memberNo);
            String payType = str(d, "payType");
            if ("BALANCE".equals(payType)) {
                if (m == null || m.payPwd == null || !m.payPwd.equals(decrypt(str(d, "sign")))) {
                    return Backend.fail("PWD_ERROR", "支付密码错误");
                }
            }
            if (!"SUCCESS".equals(o.status)) {
                o.status = "PROCESSING";
            }
            o.payType = payType;
            return Backend.ok(orderOf(o));
        });
        post("queryOrderDtl", r -> {
            Order o = orders.get(str(data(r), "mchOrderNo"));
            if (o == null) {
                return Backend.fail("ORDER_NOT_EXIST", "订单不存在");
            }
            return Backend.ok(orderOf(o));
        });
        post("queryPayTypeList", r -> {
            Member m = member(str(data(r), "memberNo"));
            List<String> types = new ArrayList<>();
            types.add("BALANCE");
            if (!m.cards.isEmpty()) {
                types.add("UNIONPAY");
            }
            return Backend.ok(map("payTypes", types));
        });
    }

    /**
     * Why a withdrawal of amount can't be made: no card, or more than the free balance; null when it can.
     */
    private static Map<String, Object> withdrawRefused(Member m, long amount) {
        if (m.cards.isEmpty()) {
            return Backend.fail("NO_CARD", "请绑定提现银行卡");
        }
        if (amount > m.balance - m.frozen) {
            return Backend.fail("BALANCE_NOT_ENOUGH", "可提现余额不足");
        }
        return null;
    }

    /**
     * The withdrawal fee: 0.1%, at least ¥1 (amounts in fen).
     */
    private static long fee(long amount) {
        return Math.max(100, amount / 1000);
    }

    private void registerWithdraw() {
        post("withdraw_prepare", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            long amount = num(d, "amount");
            Map<String, Object> refused = withdrawRefused(m, amount);
            if (refused != null) {
                return refused;
            }
            long fee = fee(amount);
            Map<String, Object> res = new HashMap<>();
            res.put("amount", amount);
            res.put("fee", fee);
            res.put("realAmount", amount - fee);
            return Backend.ok(res);
        });
        post("withdraw", r -> {
            JsonObject d = data(r);
            Member m = member(str(d, "memberNo"));
            long amount = num(d, "amount");
            if (m.payPwd == null || !m.payPwd.equals(decrypt(str(d, "payPwd")))) {
                return Backend.fail("PWD_ERROR", "支付密码错误");
            }
            Map<String, Object> refused = withdrawRefused(m, amount);
            if (refused != null) {
                return refused;
            }
            long fee = fee(amount);
            m.balance -= amount;
            Card c = m.cards.get(0);
            long now = System.currentTimeMillis();
            Map<String, Object> res = new HashMap<>();
            res.put("orderNo", "W" + System.nanoTime());
            res.put("applyTime", time(now));
            res.put("arriveTime", time(now + 2 * 3600_000L));
            res.put("amount", amount);
            res.put("fee", fee);
            res.put("realAmount", amount - fee);
            res.put("bankName", c.bankName);
            res.put("bankAcctNo", c.bankAcctNo);
            return Backend.ok(res);
        });
    }
}
