// Stand-in for the shop's HTTP API server (every path of api.ApiService) and for the Google Places
// text/nearby search that api.OkHttpClientManager calls. State lives in memory, seeded from
// /apiserver-seed.json (stubs/data); edits, order actions, logins and withdrawals change it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the shop app's API from an in-memory JSON tree built by Seed.load, with {base} replaced
 * by this server's URL and images drawn as one-colour PNGs into a temp folder. handle tidies the
 * path and merges query and form fields. uploads/ and maps/api/place/ paths are answered directly;
 * all others go through route, whose supplier runs under the lock. An unknown path, or a _pwd path
 * without a form body, gets 404 before the token check. Other non-public paths without a known
 * token get state 10004. A Fail becomes a state/msg envelope sent as HTTP 200, or as 404 for state
 * 404.
 */
public class ApiServer {
    private static final int PAGE = 20;
    /** Paths answered without a token. */
    private static final Set<String> PUBLIC = Set.of("shop/login/login_pwd", "shop/login/login", "api/sms/send",
            "shop/areacode/list", "api/city/list", "api/aboutus/info");
    /** Order statuses that count as business in figures and statistics: accepted, delivering, completed. */
    private static final Set<String> BUSINESS = Set.of("3", "4", "5");
    private static final String REFUSED = "7";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern CATE = Pattern.compile("shop/shop/(list|add|edit|delete)_(shop_dish|mall_goods|hotel_goods)_type");
    private static final Pattern GOODS = Pattern.compile("shop/shop/(list|add|edit|delete)_(shop_dish|mall_goods|hotel_goods)(_up_down)?");
    private static final Pattern ORDERS = Pattern.compile("shop/shop/list_(|mall_|hotel_)order");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-server");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path uploads;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final JsonObject db;
    private int nextId = 10001;
    private int uploadCount;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        uploads = Files.createTempDirectory("apiserver-uploads");
        db = Seed.load(baseUrl(), uploads);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("API server failed to start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Stops serving and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.list(uploads)) {
            files.forEach(f -> f.toFile().delete());
            Files.deleteIfExists(uploads);
        } catch (IOException ignored) {
        }
    }

    /** The live state (shop, categories, goods, orders, reviews, draws, ...); lock on this server while using it. */
    public synchronized JsonObject state() {
        return db;
    }

    /** The last SMS code sent to that phone, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Issues a valid token for the seeded account, as a login would. */
    public synchronized String issueToken() {
        String t = new java.math.BigInteger(128, random).toString(16);
        tokens.add(t);
        return t;
    }

    /** Invalidates every token, so the next request gets state 10004. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        JsonObject acc = s.db.getAsJsonObject("account");
        System.out.println("API server listening on " + s.baseUrl());
        System.out.println("Account " + str(acc, "account") + " (area code " + str(acc, "prefix_mobile") + "), password "
                + str(acc, "password"));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An answer with a non-200 state. */
    static class Fail extends RuntimeException {
        final int state;

        Fail(int state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    private void handle(HttpExchange ex) {
        try {
            // The raw target, since a leading "//" would otherwise be read as an authority.
            String raw = ex.getRequestURI().toString();
            int qi = raw.indexOf('?');
            String p = (qi < 0 ? raw : raw.substring(0, qi)).replaceAll("^/+|/+$", "").replaceAll("/+", "/");
            Map<String, String> q = query(qi < 0 ? null : raw.substring(qi + 1));
            boolean form = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
            if (form) q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (p.startsWith("uploads/")) {
                serveUpload(ex, p.substring(8));
            } else if (p.startsWith("maps/api/place/")) {
                send(ex, 200, gson.toJson(Places.search(db.getAsJsonArray("places"), p.substring(15), q)));
            } else {
                String res;
                int code = 200;
                try {
                    // Serialised under the lock, as the answer may hold live state.
                    synchronized (this) {
                        // The password paths take their fields from a form body only, never from the URL.
                        Supplier<JsonObject> h = p.endsWith("_pwd") && !form ? null : route(p, q, ex);
                        if (h == null) throw new Fail(404, "Not found: /" + p);
                        if (!PUBLIC.contains(p) && !tokens.contains(ex.getRequestHeaders().getFirst("token")))
                            throw new Fail(10004, "Login expired, please log in again");
                        res = gson.toJson(h.get());
                    }
                } catch (Fail f) {
                    res = gson.toJson(env(f.state, f.getMessage(), null));
                    if (f.state == 404) code = 404;
                }
                send(ex, code, res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, gson.toJson(env(500, String.valueOf(e), null)));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Path f = uploads.resolve(name).normalize();
        if (name.contains("/") || !f.startsWith(uploads) || !Files.isRegularFile(f)) {
            send(ex, 404, gson.toJson(env(404, "Not found: " + name, null)));
            return;
        }
        String type = Files.probeContentType(f);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject env(int state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return env(200, msg, data);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String req(Map<String, String> q, String k) {
        String v = q.get(k);
        if (v == null || v.trim().isEmpty()) throw fail("Missing " + k.replace('_', ' '));
        return v.trim();
    }

    private static BigDecimal money(String v, String what) {
        try {
            return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw fail("Invalid " + what);
        }
    }

    private static double dbl(Map<String, String> q, String k) {
        try {
            return Double.parseDouble(req(q, k));
        } catch (NumberFormatException e) {
            throw fail("Invalid " + k);
        }
    }

    private static JsonArray page(List<JsonElement> all, Map<String, String> q) {
        int start = 0;
        try {
            start = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0").trim()));
        } catch (NumberFormatException ignored) {
        }
        JsonArray a = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + PAGE); i++) a.add(all.get(i));
        return a;
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    private static JsonObject byId(JsonArray a, String id, String what) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw fail(what + " does not exist");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static long epoch(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    // ---------------------------------------------------------------- routing

    private Supplier<JsonObject> route(String p, Map<String, String> q, HttpExchange ex) {
        switch (p) {
            case "shop/login/login_pwd": return () -> login(q, false);
            case "shop/login/login": return () -> login(q, true);
            case "api/sms/send": return () -> sendSms(q);
            case "shop/login/updata_pwd": return () -> updatePwd(q);
            case "shop/login/logout": return () -> {
                tokens.remove(ex.getRequestHeaders().getFirst("token"));
                return ok("Logged out", null);
            };
            case "shop/shop/get_info": return () -> ok("ok", shopInfo());
            case "shop/areacode/list": return () -> ok("ok", db.get("area_codes"));
            case "api/city/list": return () -> ok("ok", db.get("cities"));
            case "api/aboutus/info": return () -> ok("ok", db.get("about"));
            case "shop/shop/ok_shop_order": return () -> moveOrder(req(q, "id"), "3", "Order accepted");
            case "shop/shop/no_shop_order": return () -> moveOrder(req(q, "id"), REFUSED, "Order refused");
            case "shop/shop/up_runner": return () -> callRunner(req(q, "order_id"));
            case "shop/shop/up_user": return () -> {
                String st = req(q, "status");
                if (!st.equals("5") && !st.equals("6")) throw fail("Invalid status");
                return moveOrder(req(q, "order_id"), st, "Order updated");
            };
            case "api/upload/uploadImages": return () -> upload(ex);
            case "shop/shop/select_shop_order": return () -> statistics(q);
            case "shop/shop/draw": return () -> draw(q);
            case "shop/shop/draw_logs": return () -> ok("ok", page(list(db.getAsJsonArray("draws")), q));
            case "shop/shop/list_order_comment": return () -> ok("ok", page(list(db.getAsJsonArray("reviews")), q));
            case "shop/shop/set_shop_activity": return () -> activity(q);
            default:
        }
        if (p.startsWith("shop/shop/save_")) {
            String f = p.substring(15);
            if (Set.of("avatar", "banner", "business_status", "shop_name", "business_bulletin", "business_time",
                    "business_price", "business_mobile", "shop_address", "business_desc").contains(f))
                return () -> saveShop(f, q);
        }
        Matcher c = CATE.matcher(p), g = GOODS.matcher(p), o = ORDERS.matcher(p);
        if (c.matches()) return () -> category(plat(c.group(2)), c.group(1), q);
        if (g.matches() && (g.group(3) == null || g.group(1).equals("edit")))
            return () -> goods(plat(g.group(2)), g.group(3) != null ? "up_down" : g.group(1), q);
        if (o.matches()) return () -> orders(o.group(1).isEmpty() ? "takeout" : o.group(1).replace("_", ""), q);
        return null;
    }

    private static String plat(String prefix) {
        return prefix.equals("shop_dish") ? "takeout" : prefix.startsWith("mall") ? "mall" : "hotel";
    }

    // ---------------------------------------------------------------- login

    private static String areaCode(String v) {
        return v == null ? "" : v.replace("+", "").trim();
    }

    private JsonObject login(Map<String, String> q, boolean sms) {
        JsonObject acc = db.getAsJsonObject("account");
        String account = req(q, "account");
        String pre = areaCode(q.get("prefixMobile"));
        // An empty area code is accepted: the app sends the picker's text unchecked.
        if (!account.equals(str(acc, "account")) || !(pre.isEmpty() || pre.equals(str(acc, "prefix_mobile"))))
            throw fail("Account does not exist");
        if (sms) {
            if (!req(q, "code").equals(smsCodes.get(account))) throw fail("Wrong verification code");
            smsCodes.remove(account);
        } else if (!req(q, "password").equals(str(acc, "password"))) {
            throw fail("Wrong password");
        }
        JsonObject d = new JsonObject();
        d.addProperty("account", account);
        d.addProperty("token", issueToken());
        return ok("Login successful", d);
    }

    private JsonObject sendSms(Map<String, String> q) {
        String mobile = req(q, "mobile");
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok("Verification code sent", null);
    }

    private JsonObject updatePwd(Map<String, String> q) {
        JsonObject acc = db.getAsJsonObject("account");
        if (!req(q, "account").equals(str(acc, "account"))) throw fail("Account does not exist");
        if (!req(q, "o_pwd").equals(str(acc, "password"))) throw fail("Wrong old password");
        String pwd = req(q, "pwd");
        if (pwd.length() < 6) throw fail("The new password needs at least 6 characters");
        acc.addProperty("password", pwd);
        return ok("Password changed", null);
    }

    // ---------------------------------------------------------------- shop

    /** The shop plus its figures, computed from the orders. */
    private JsonObject shopInfo() {
        JsonObject s = db.getAsJsonObject("shop").deepCopy();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        figures(s, "business_today", today, Long.MAX_VALUE);
        figures(s, "business_7", today - 6 * 86400L, Long.MAX_VALUE);
        figures(s, "business_30", today - 29 * 86400L, Long.MAX_VALUE);
        figures(s, "business_total", Long.MIN_VALUE, Long.MAX_VALUE);
        return s;
    }

    /** Sums price and counts the business orders created in [from, to] (seconds) into key and key_num. */
    private void figures(JsonObject into, String key, long from, long to) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        int n = 0;
        for (JsonObject o : allOrders()) {
            long t = epoch(str(o, "create_time"));
            if (BUSINESS.contains(str(o, "status")) && t >= from && t <= to) {
                sum = sum.add(money(str(o, "price"), "price"));
                n++;
            }
        }
        into.addProperty(key, sum.toPlainString());
        into.addProperty(key + "_num", String.valueOf(n));
    }

    private JsonObject saveShop(String f, Map<String, String> q) {
        JsonObject shop = db.getAsJsonObject("shop");
        // Bulletin and description may be cleared; every other field needs a value.
        String v = f.equals("business_bulletin") || f.equals("business_desc") ? q.getOrDefault(f, "") : req(q, f);
        switch (f) {
            case "business_status":
                if (!v.equals("1") && !v.equals("2")) throw fail("Invalid business status");
                shop.addProperty(f, Integer.parseInt(v));
                break;
            case "business_price":
                shop.addProperty(f, money(v, "price").stripTrailingZeros().toPlainString());
                break;
            case "business_mobile":
                shop.addProperty(f, v);
                if (!areaCode(q.get("business_mobile_pre")).isEmpty())
                    shop.addProperty("prefix_mobile", areaCode(q.get("business_mobile_pre")));
                break;
            case "shop_address":
                shop.addProperty(f, v);
                shop.addProperty("shop_lat", dbl(q, "shop_lat"));
                shop.addProperty("shop_log", dbl(q, "shop_log"));
                break;
            default:
                shop.addProperty(f, v);
        }
        return ok("Saved", shopInfo());
    }

    private JsonObject activity(Map<String, String> q) {
        String type = req(q, "type");
        if (!Set.of("1", "2", "3", "4").contains(type)) throw fail("Invalid activity");
        JsonObject shop = db.getAsJsonObject("shop");
        shop.addProperty("activity" + type, shop.get("activity" + type).getAsInt() == 1 ? 2 : 1);
        return ok("Saved", null);
    }

    // ---------------------------------------------------------------- categories and goods

    private JsonArray cats(String plat) {
        return db.getAsJsonObject("categories").getAsJsonArray(plat);
    }

    private JsonArray goodsOf(String plat) {
        return db.getAsJsonObject("goods").getAsJsonArray(plat);
    }

    private static String nameKey(String plat) {
        return plat.equals("takeout") ? "shop_dish_name" : "name";
    }

    private static int order(JsonObject c) {
        try {
            return Integer.parseInt(str(c, "order").trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private JsonObject category(String plat, String op, Map<String, String> q) {
        JsonArray cats = cats(plat);
        String nk = nameKey(plat);
        switch (op) {
            case "list": {
                // Sorted by "order", each with num = its goods count.
                List<JsonElement> l = list(cats);
                l.sort(Comparator.comparingInt(e -> order(e.getAsJsonObject())));
                JsonArray a = new JsonArray();
                for (JsonElement e : l) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("num", goodsIn(plat, str(c, "id")).size());
                    a.add(c);
                }
                return ok("ok", a);
            }
            case "add": {
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(nextId++));
                c.addProperty(nk, req(q, nk));
                c.addProperty("order", q.getOrDefault("order", "0").trim());
                cats.add(c);
                return ok("Added", null);
            }
            case "edit": {
                JsonObject c = byId(cats, req(q, "id"), "Category");
                c.addProperty(nk, req(q, nk));
                if (q.containsKey("order")) c.addProperty("order", q.get("order").trim());
                for (JsonObject g : goodsIn(plat, str(c, "id"))) g.addProperty("type_name", str(c, nk));
                return ok("Saved", null);
            }
            default: {
                JsonObject c = byId(cats, req(q, "id"), "Category");
                cats.remove(c);
                for (JsonObject g : goodsIn(plat, str(c, "id"))) goodsOf(plat).remove(g);
                return ok("Deleted", null);
            }
        }
    }

    private List<JsonObject> goodsIn(String plat, String typeId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : goodsOf(plat)) if (str(e.getAsJsonObject(), "type_id").equals(typeId)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject goods(String plat, String op, Map<String, String> q) {
        JsonArray all = goodsOf(plat);
        if (op.equals("list")) {
            JsonArray a = new JsonArray();
            goodsIn(plat, req(q, "type_id")).forEach(a::add);
            return ok("ok", a);
        }
        if (op.equals("delete")) {
            all.remove(byId(all, req(q, "id"), "Goods"));
            return ok("Deleted", null);
        }
        if (op.equals("up_down")) {
            JsonObject g = byId(all, req(q, "id"), "Goods");
            g.addProperty("status1", "2".equals(str(g, "status1")) ? "1" : "2");
            return ok("Saved", null);
        }
        // add / edit: takeout keeps dish_name/dish_img, mall and hotel keep name/img; the other spelling is accepted.
        Map<String, String> v = new LinkedHashMap<>(q);
        String[] keys = plat.equals("takeout") ? new String[]{"dish_name", "dish_img", "name", "img"}
                : new String[]{"name", "img", "dish_name", "dish_img"};
        for (int i = 0; i < 2; i++) if (v.get(keys[i]) == null && v.get(keys[i + 2]) != null) v.put(keys[i], v.remove(keys[i + 2]));
        boolean add = op.equals("add");
        JsonObject g = add ? new JsonObject() : byId(all, req(q, "id"), "Goods");
        String typeId = add ? req(v, "type_id") : v.getOrDefault("type_id", str(g, "type_id"));
        JsonObject cat = byId(cats(plat), typeId, "Category");
        if (add || v.containsKey(keys[0])) req(v, keys[0]);
        if (add || v.containsKey("price")) money(req(v, "price"), "price");
        v.remove("id");
        v.forEach(g::addProperty);
        g.addProperty("type_name", str(cat, nameKey(plat)));
        if (add) {
            g.addProperty("id", String.valueOf(nextId++));
            g.addProperty("status1", "1");
            if (plat.equals("hotel"))
                for (String k : new String[]{"window", "smoke", "breakfast", "wifi"}) if (!g.has(k)) g.addProperty(k, "0");
            all.add(g);
        }
        return ok(add ? "Added" : "Saved", null);
    }

    // ---------------------------------------------------------------- orders

    private JsonObject orders(String plat, Map<String, String> q) {
        String st = req(q, "status");
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonObject("orders").getAsJsonArray(plat))
            if (str(e.getAsJsonObject(), "status").equals(st)) l.add(e);
        // Newest first.
        l.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), "create_time"))
                .thenComparing(e -> Long.parseLong(str(e.getAsJsonObject(), "id"))).reversed());
        return ok("ok", page(l, q));
    }

    private List<JsonObject> allOrders() {
        List<JsonObject> l = new ArrayList<>();
        for (String plat : new String[]{"takeout", "mall", "hotel"})
            db.getAsJsonObject("orders").getAsJsonArray(plat).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /** Order ids are unique over the three platforms. */
    private JsonObject findOrder(String id) {
        for (JsonObject o : allOrders()) if (str(o, "id").equals(id)) return o;
        throw fail("Order does not exist");
    }

    /** Accept ("2"→"3"), refuse ("2"→"7"), or pickup done / not done ("3"→"5"/"6"). */
    private JsonObject moveOrder(String id, String to, String msg) {
        JsonObject o = findOrder(id);
        String from = to.equals("3") || to.equals(REFUSED) ? "2" : "3";
        if (!str(o, "status").equals(from)) throw fail("The order status has changed, please refresh");
        o.addProperty("status", to);
        o.addProperty("update_time", now());
        return ok(msg, null);
    }

    private JsonObject callRunner(String id) {
        JsonObject o = findOrder(id);
        if (!str(o, "status").equals("3")) throw fail("The order status has changed, please refresh");
        if (!str(o, "type").equals("1")) throw fail("Self-pickup orders need no runner");
        if (o.get("status3").getAsInt() != 0) throw fail("A runner has already been called");
        o.addProperty("status3", 1);
        o.addProperty("update_time", now());
        return ok("Runner called", null);
    }

    /** Business figures for orders created in [time1, time2]; a time2 at local midnight counts its whole day. */
    private JsonObject statistics(Map<String, String> q) {
        long[] t = new long[2];
        for (int i = 0; i < 2; i++) {
            try {
                t[i] = Long.parseLong(req(q, "time" + (i + 1)));
            } catch (NumberFormatException e) {
                throw fail("Invalid time");
            }
            if (t[i] > 100_000_000_000L) t[i] /= 1000;
        }
        long end = t[1];
        if (Instant.ofEpochSecond(end).atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay() == 0) end += 86399;
        JsonObject d = new JsonObject();
        figures(d, "business_total", t[0], end);
        return ok("ok", d);
    }

    // ---------------------------------------------------------------- withdrawals and uploads

    private JsonObject draw(Map<String, String> q) {
        JsonObject shop = db.getAsJsonObject("shop");
        BigDecimal amount = money(req(q, "amount"), "amount");
        BigDecimal balance = money(str(shop, "money"), "balance");
        if (amount.signum() <= 0) throw fail("Invalid amount");
        if (amount.compareTo(balance) > 0) throw fail("Insufficient balance");
        shop.addProperty("money", balance.subtract(amount).toPlainString());
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(nextId++));
        r.addProperty("amount", amount.toPlainString());
        r.addProperty("meta", (q.getOrDefault("bank_name", "") + " " + q.getOrDefault("bank_number", "")).trim());
        r.addProperty("reason", "");
        r.addProperty("status", 1);
        r.addProperty("creat_time", now());
        JsonArray draws = db.getAsJsonArray("draws");
        JsonArray a = new JsonArray();
        a.add(r);
        a.addAll(draws);
        db.add("draws", a);
        return ok("Withdrawal submitted", null);
    }

    /** Stores every file part of the multipart body (field "myfile[]") and returns their URLs. */
    private JsonObject upload(HttpExchange ex) {
        try {
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            int bi = ct.indexOf("boundary=");
            if (bi < 0) throw fail("Expected a multipart body");
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            JsonArray out = new JsonArray();
            for (Multipart.Part part : Multipart.parse(body, ct.substring(bi + 9).replace("\"", "").split(";")[0].trim())) {
                if (part.filename == null) continue;
                String ext = part.filename.replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
                String name = "up" + (++uploadCount) + "-" + System.currentTimeMillis() + ext.toLowerCase();
                Files.write(uploads.resolve(name), part.data);
                JsonObject o = new JsonObject();
                o.addProperty("path", baseUrl() + "uploads/" + name);
                out.add(o);
            }
            if (out.size() == 0) throw fail("No file uploaded");
            return ok("Uploaded", out);
        } catch (IOException e) {
            throw fail("Upload failed: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- seed

    /** Loads the seed data and fills in what it leaves implicit. */
    static class Seed {
        static JsonObject load(String base, Path uploads) throws IOException {
            String text;
            try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver-seed.json")) {
                text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        : new String(Files.readAllBytes(Paths.get("stubs/data/apiserver-seed.json")), StandardCharsets.UTF_8);
            }
            JsonObject db = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
            // Plain one-colour images behind the seeded image URLs.
            for (JsonElement e : db.getAsJsonArray("images")) {
                JsonObject im = e.getAsJsonObject();
                BufferedImage img = new BufferedImage(im.get("w").getAsInt(), im.get("h").getAsInt(), BufferedImage.TYPE_INT_RGB);
                int rgb = Integer.parseInt(str(im, "color").substring(1), 16);
                for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
                ImageIO.write(img, "png", uploads.resolve(str(im, "name")).toFile());
            }
            // Orders: defaults per platform, customer address, times from "ago" (minutes before now),
            // hotel stays from "stay" [days from today, nights], number and total price.
            LocalDateTime now = LocalDateTime.now();
            JsonArray customers = db.getAsJsonArray("customers");
            for (String plat : new String[]{"takeout", "mall", "hotel"}) {
                JsonObject def = db.getAsJsonObject("order_defaults").getAsJsonObject(plat);
                for (JsonElement e : db.getAsJsonObject("orders").getAsJsonArray(plat)) {
                    JsonObject o = e.getAsJsonObject();
                    def.entrySet().forEach(d -> { if (!o.has(d.getKey())) o.add(d.getKey(), d.getValue().deepCopy()); });
                    if (o.has("c")) {
                        JsonObject addr = customers.get(o.remove("c").getAsInt()).getAsJsonObject().deepCopy();
                        o.add("addr", addr);
                        o.addProperty("user_mobile", str(addr, "addr_mobile"));
                    }
                    if (o.has("guest_mobile")) o.addProperty("user_mobile", str(o, "guest_mobile"));
                    ago(o, "create_time", now);
                    o.addProperty("update_time", str(o, "create_time"));
                    if (o.has("stay")) {
                        JsonArray st = o.remove("stay").getAsJsonArray();
                        LocalDate begin = now.toLocalDate().plusDays(st.get(0).getAsInt());
                        o.addProperty("begin_time", begin.toString());
                        o.addProperty("end_time", begin.plusDays(st.get(1).getAsInt()).toString());
                    }
                    o.addProperty("number", String.format("NO%010d", Long.parseLong(str(o, "id"))));
                    BigDecimal price = BigDecimal.ZERO;
                    for (int i = 1; i <= 6; i++) price = price.add(new BigDecimal(str(o, "price" + i)).multiply(BigDecimal.valueOf(i <= 3 ? 1 : -1)));
                    if (!o.has("price")) o.addProperty("price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
                }
            }
            db.getAsJsonArray("reviews").forEach(e -> ago(e.getAsJsonObject(), "create_time", now));
            db.getAsJsonArray("draws").forEach(e -> ago(e.getAsJsonObject(), "creat_time", now));
            return db;
        }

        private static void ago(JsonObject o, String key, LocalDateTime now) {
            if (o.has("ago")) o.addProperty(key, now.minusMinutes(o.remove("ago").getAsLong()).format(TIME));
        }
    }
}
