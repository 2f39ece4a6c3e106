/*
 * STAND-IN BACKEND (not part of the app, not the real service): the in-memory state of the local
 * stand-in server, loaded from stubs/server/seed.properties, plus the hashing/signing the app uses
 * (worked out from net/Md5Util and net/ApiUtil) and a tiny JSON writer. JDK only.
 */
package com.talvitia.sududa.stub;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Keeps an in-memory set of accounts, fee, product, area and lookup tables, and user records, all
 * built by load from a properties seed, and offers helpers for pricing, balance changes, MD5
 * hashing and request signing, plus a small JSON writer. load reads account.N entries for N = 1,
 * 2, … and stops at the first missing username, then files the other entries into tables by key
 * prefix. Channel, product, area, agent, seller and shoplog entries are read in lexical key order,
 * so "agent.10" comes before "agent.2". book changes a balance and puts the new order and finance
 * rows at the head of their lists, so the newest rows come first. json writes every map, list and
 * scalar value as JSON text, writes scalars as strings and leaves out map keys that start with an
 * underscore.
 */
final class State {

    static final class Account {
        String username, loginHash, tradeHash, level, phone = "0", realname = "", idcard = "", sex = "0",
                qq = "", wangwang = "", expire = "", apiIp = "", safeCard = "N", complete = "Y",
                lastIp = "", lastCity = "", lastTime = "", regTime;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        Map<String, String> grid = new TreeMap<String, String>(); // "C4" -> value
        int loginCount;
        String smsCode, smsPhone; // last SMS code issued (and the phone it was sent to)
        int unseenShopLogs;
    }

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // key: lower-case username
    final Map<String, String> fees = new TreeMap<String, String>();            // level -> "retail|cost|upgrade"
    final Map<String, String> channels = new LinkedHashMap<String, String>();
    final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
    final List<String[]> areas = new ArrayList<String[]>();
    final Map<String, String[]> phones = new TreeMap<String, String[]>();
    final Map<String, String[]> ips = new TreeMap<String, String[]>();
    final Map<String, String> platformOrders = new LinkedHashMap<String, String>();
    final List<String> usedPlatformOrders = new ArrayList<String>();
    final Map<String, String> certs = new LinkedHashMap<String, String>(); // cert -> lower-case username
    final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();   // + "_owner"
    final List<Map<String, String>> finance = new ArrayList<Map<String, String>>();  // + "_owner"
    final List<Map<String, String>> codes = new ArrayList<Map<String, String>>();    // id code used power _owner _by
    final List<Map<String, String>> agents = new ArrayList<Map<String, String>>();   // realname username time power power_text remark _owner
    final List<Map<String, String>> sellers = new ArrayList<Map<String, String>>();  // seller status expire shop session _owner
    final List<Map<String, String>> shopLogs = new ArrayList<Map<String, String>>(); // o b s t r p _owner
    final List<Map<String, String>> userLogs = new ArrayList<Map<String, String>>(); // i c t _owner
    Properties seed;
    String regLevel = "0";
    int seq = 1;

    // ---- loading ----

    static State load(InputStream in) throws Exception {
        Properties p = new Properties();
        p.load(new InputStreamReader(in, "UTF-8"));
        State s = new State();
        s.seed = p;
        s.regLevel = p.getProperty("reg.level", "0");
        for (int n = 1; p.getProperty("account." + n + ".username") != null; n++) {
            String k = "account." + n + ".";
            Account a = new Account();
            a.username = p.getProperty(k + "username");
            a.loginHash = loginPasswordHash(p.getProperty(k + "password", ""));
            a.tradeHash = tradePasswordHash(p.getProperty(k + "trade", ""));
            a.level = p.getProperty(k + "level", "0");
            a.balance = money(p.getProperty(k + "balance", "0"));
            a.phone = p.getProperty(k + "phone", "0");
            a.realname = p.getProperty(k + "realname", "");
            a.idcard = p.getProperty(k + "idcard", "");
            a.sex = p.getProperty(k + "sex", "0");
            a.qq = p.getProperty(k + "qq", "");
            a.wangwang = p.getProperty(k + "wangwang", "");
            a.expire = p.getProperty(k + "expire", "2099-12-31 23:59:59");
            a.apiIp = p.getProperty(k + "apiip", "");
            a.safeCard = p.getProperty(k + "safecard", "N");
            a.complete = p.getProperty(k + "complete", "Y");
            for (char c = 'A'; c <= 'J'; c++) {
                String col = p.getProperty(k + "safecard." + c);
                if (col == null) continue;
                String[] rows = col.trim().split("\\s+");
                for (int r = 0; r < rows.length; r++) a.grid.put("" + c + (r + 1), rows[r]);
            }
            a.regTime = "2014-01-01 00:00:00";
            s.accounts.put(a.username.toLowerCase(), a);
        }
        for (String key : p.stringPropertyNames()) {
            String v = p.getProperty(key);
            if (key.startsWith("fee.")) s.fees.put(key.substring(4), v);
            else if (key.startsWith("phone.")) s.phones.put(key.substring(6), v.split("\\|", -1));
            else if (key.startsWith("ip.")) s.ips.put(key.substring(3), v.split("\\|", -1));
            else if (key.startsWith("platform.")) s.platformOrders.put(key.substring(9), v);
        }
        for (String key : new TreeMap<Object, Object>(p).keySet().toArray(new String[0])) {
            String v = p.getProperty(key);
            if (key.startsWith("channel.")) s.channels.put(key.substring(8), v);
            else if (key.startsWith("product.") && !key.equals("product.ver")) s.products.put(key.substring(8), v.split("\\|", -1));
            else if (key.startsWith("area.")) s.areas.add(v.split("\\|", -1));
            else if (key.startsWith("agent.")) {
                String[] f = v.split("\\|", -1);
                s.agents.add(row("_owner", f[0].toLowerCase(), "realname", f[1], "username", f[2], "time", f[3],
                        "power", f[4], "power_text", levelName(f[4]), "remark", f[5]));
            } else if (key.startsWith("seller.")) {
                String[] f = v.split("\\|", -1);
                s.sellers.add(row("_owner", f[0].toLowerCase(), "seller", f[1], "shop", f[2], "status", f[3],
                        "expire", f[4], "session", f[5]));
            } else if (key.startsWith("shoplog.")) {
                String[] f = v.split("\\|", -1);
                s.shopLogs.add(row("_owner", f[0].toLowerCase(), "o", f[1], "b", f[2], "s", f[3], "t", f[4],
                        "r", f[5], "p", f[6]));
                Account a = s.accounts.get(f[0].toLowerCase());
                if (a != null) a.unseenShopLogs++;
            }
        }
        return s;
    }

    // ---- small helpers ----

    Account account(String username) {
        return username == null ? null : accounts.get(username.trim().toLowerCase());
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static String levelName(String level) {
        if ("13".equals(level)) return "普及版";
        if ("15".equals(level)) return "专业版";
        if ("16".equals(level)) return "豪华版";
        if ("17".equals(level)) return "旗舰版";
        return "普通用户";
    }

    static BigDecimal money(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newOrderId() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "s" + (seq++);
    }

    /** Longest key of the table that the value starts with, or null. */
    static String[] prefixLookup(Map<String, String[]> table, String value) {
        String best = null;
        if (value == null) return null;
        for (String k : table.keySet()) {
            if (value.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : table.get(best);
    }

    /** The levels a product lists a price for, in the order of its fields from index 9. */
    static final String[] PRICE_LEVELS = {"13", "15", "16", "17", "21"};

    /** Price of a product for a level: "p"+level if listed, else the nearest listed level below, else p13. */
    static String priceFor(String[] product, String level) {
        String[] keys = PRICE_LEVELS;
        int lv;
        try { lv = Integer.parseInt(level); } catch (NumberFormatException e) { lv = 0; }
        String price = product[9];
        for (int i = 0; i < keys.length; i++) {
            if (Integer.parseInt(keys[i]) <= lv) price = product[9 + i];
        }
        return price;
    }

    /** Debits (negative amount) or credits an account and writes the order and finance rows. */
    void book(Account a, BigDecimal amount, String orderId, String what, String target, String channel) {
        a.balance = a.balance.add(amount);
        String t = now();
        String abs = amount.abs().setScale(2).toPlainString();
        if (amount.signum() < 0) {
            orders.add(0, row("_owner", a.username.toLowerCase(), "o", orderId, "e", what, "p", abs, "b", target,
                    "s_text", "成功", "t", t, "t_ok", t, "c", channel));
        }
        finance.add(0, row("_owner", a.username.toLowerCase(), "r", what + (target.length() > 0 ? " " + target : ""),
                "i", (amount.signum() < 0 ? "-" : "+") + abs, "b", a.balance.toPlainString(), "t", t, "o", orderId));
    }

    // ---- hashing and signing, as net/Md5Util and net/ApiUtil do it ----

    static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String loginPasswordHash(String raw) {
        return md5Hex(raw + "SALT_PLACEHOLDER_A");
    }

    static String tradePasswordHash(String raw) {
        return md5Hex(raw + "SALT_PLACEHOLDER_B");
    }

    /** signParams / signPaymentParams: url + sorted "k=v&" + secret, URL-encoded, MD5. */
    static String signWithSecret(String url, Map<String, String> params, String skipKey, String secret) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getKey().equals(skipKey)) continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(secret);
        return md5Hex(urlEncode(sb.toString()));
    }

    /** signRequestParams: url + sorted "k=v" joined by "&" (no secret), URL-encoded, MD5. */
    static String signRequest(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (!first) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        return md5Hex(urlEncode(sb.toString()));
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- tiny JSON writer: Map, List, String, anything else via toString (as a string) ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void writeJson(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (e.getKey().startsWith("_")) continue; // internal fields
                if (!first) sb.append(',');
                quote(sb, e.getKey());
                sb.append(':');
                writeJson(sb, e.getValue());
                first = false;
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object x : (List<Object>) o) {
                if (!first) sb.append(',');
                writeJson(sb, x);
                first = false;
            }
            sb.append(']');
        } else {
            quote(sb, o == null ? "" : o.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
