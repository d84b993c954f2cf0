// Stands in for the app's back-end (the "shj" helper API): an in-process HTTP server over the seed data in seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The helper app's server: every URL of utils/Constants that the app posts to, answered from the data it holds.
 * Requests are form posts (urlencoded or multipart, query string too); every answer is JSON with success/message.
 */
public class HelperServer {
    static final String API = "/shj/helperapi", NO_TOKEN = "TOKEN不存在,请重新登陆",
            BAD_TOKEN = "TOKEN校验失败,可能信息已被篡改，请重新登陆", NOT_MINE = "您没有该机器权限";
    static final String[] CHECKS = {"PAY_NORMAL", "MACHINE_RUN_NORMAL", "GOODS_PUT_NORMAL", "GOODS_PATH_NORMAL",
            "MACHINE_CLEAR_NORMAL", "GOODS_VALIDITY", "IS_MAINTENANCE"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static HelperServer instance;

    interface Handler { JsonObject answer(JsonObject me, Map<String, String> p) throws Exception; }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(), parts = new HashMap<>();
    private final HttpServer http;
    private final String base;
    private JsonObject db;
    private int seq;

    /** Starts the server once per JVM on a free loopback port and points the app's "helper.api" setting at it. */
    public static synchronized HelperServer start() {
        if (instance == null) {
            try {
                instance = new HelperServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("helper.api", instance.base);
        }
        return instance;
    }

    public static HelperServer get() {
        return instance;
    }

    public String baseUrl() {
        return base;
    }

    /** The data it answers from, for tests that change it (e.g. the app version on offer). */
    public JsonObject data() {
        return db;
    }

    private HelperServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        // started from a daemon thread so that its dispatcher thread is a daemon too and never keeps the JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
        routes();
    }

    /** Reloads the seed: forgets every change, log-in and upload. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(HelperServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = relative(JsonParser.parseReader(in)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        files.clear();
        seq = 1000;
        String now = now();
        JsonArray paths = new JsonArray(), orders = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("paths")) {
            JsonArray t = e.getAsJsonArray();
            JsonObject pr = find("products", "PRODUCT_NO", t.get(4).getAsString());
            String vmc = t.get(0).getAsString();
            paths.add(obj("PATH_ID", paths.size() + 1, "VMC_NO", vmc, "ADDRESS", address(vmc), "CABINET_NO", t.get(1),
                    "LAYER_NO", t.get(2), "PATH_NO", t.get(3), "LAY_PATH_NO", t.get(2).getAsInt() * 100 + t.get(3).getAsInt() + "",
                    "PRODUCT_ID", pr.get("PRODUCT_ID"), "PRODUCT_NO", pr.get("PRODUCT_NO"), "PRODUCT_NAME", pr.get("PRODUCT_NAME"),
                    "PRODUCT_URL", base + "/shj/img/" + pr.get("PRODUCT_NO").getAsString().toLowerCase() + ".png",
                    "IS_MANUFACTUREDATE", pr.get("IS_MANUFACTUREDATE"), "TIMEINMILLIS", pr.get("TIMEINMILLIS"),
                    "PATH_COUNT", t.get(5), "PATH_REMAINING", t.get(6), "IS_DELETE", 0, "manufactureDate", "", "UPDATED", now));
        }
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonArray t = e.getAsJsonArray();
            JsonObject pr = find("products", "PRODUCT_NO", t.get(1).getAsString());
            String vmc = t.get(0).getAsString(), time = t.get(5).getAsString();
            int n = t.get(2).getAsInt(), status = t.get(3).getAsInt(), pay = t.get(4).getAsInt();
            double price = num(pr, "price"), money = price * n;
            orders.add(obj("ORDER_NO", time.replaceAll("\\D", "") + String.format("%03d", orders.size() + 1), "VMC_NO", vmc,
                    "CLIENT_NO", vmc, "ADDRESS", address(vmc), "PRODUCT_NO", pr.get("PRODUCT_NO"), "PRODUCT_NAME", pr.get("PRODUCT_NAME"),
                    "PRODUCT_PRICE", money(price), "PRODUCT_COUNT", n + "", "ACTUAL_QUANTITY", status == 2 ? n : 0,
                    "ORDER_STATUS", status, "PAYMENT_TYPE", pay, "ACTUAL_TOTAL", money(money), "AMOUNT_OWED", money(status == 3 ? money : 0),
                    "CASH_AMOUNT", pay == 0 ? (int) Math.round(money) : 0, "NOTE_AMOUNT", 0, "COIN_AMOUNT", 0,
                    "NON_CASH_AMOUNT", pay == 0 ? 0.0 : money, "REFUND_NOTE_AMOUNT", 0, "REFUND_COIN_AMOUNT", 0, "REFUND_CASH_AMOUNT", 0,
                    "REFUND_NON_CASH_AMOUNT", 0, "REFUND_STATUS", 0, "ONE_CARD_ID", "", "TRANSACTION_DATE", time, "create_date", time,
                    "MONEY", money, "PROFIT", (price - num(pr, "cost")) * n));
        }
        db.add("paths", paths);
        db.add("orders", orders);
        for (String table : new String[]{"faults", "supplies", "losses"}) {
            for (JsonObject r : rows(table)) r.addProperty("ADDRESS", address(str(r, "VMC_NO")));
        }
    }

    private void routes() {
        String ajax = "/ajax/appHelperapi!", exec = "/exec/appHelperapi!", list = "/list/appHelperapi!";
        open.add("/login");
        on("/login", (me, p) -> login(p));
        open.add("/appVersion");
        on("/appVersion", (me, p) -> {
            JsonObject r = answer(0, "获取成功");
            r.add("appVersionInfo", db.get("version"));
            return r;
        });
        open.add(ajax + "getPaymentMethodListData");
        on(ajax + "getPaymentMethodListData", (me, p) -> ok("获取成功", db.get("bankTypes")));
        open.add(ajax + "getMonetaryLimitation");
        on(ajax + "getMonetaryLimitation", (me, p) -> ok("获取成功", db.get("rules")));

        on(ajax + "getUserInfoByUserCode", (me, p) -> {
            JsonObject u = me.deepCopy();
            u.remove("USER_PWD");
            u.remove("wallet");
            return ok("获取成功", array(u));
        });
        on(ajax + "getWalletByUserCode", (me, p) -> ok("获取成功", array(me.get("wallet"))));
        on(ajax + "getClientInfoListByUserCode", (me, p) -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : machines(me)) a.add(machine(m));
            return ok("获取成功", a);
        });
        on("/warnOrderList/appHelperapi!homeWarnOrderList", this::abnormalOrders);
        on("/warnOOSList/appHelperapi!homeWarnOOSList", this::shortages);
        on("/warnNoNetList/appHelperapi!homeWarnFaultList", (me, p) -> {
            LocalDate d = day(p.get("create_date"));
            return page(select("faults", me, p.get("vmc_no"), "create_date", d, d), p);
        });
        on("/getTransactionData", this::dashboard);
        on(list + "orderListData", (me, p) -> {
            List<JsonObject> l = select("orders", me, p.get("VMCNO"), "TRANSACTION_DATE", day(p.get("START_DATE")), day(p.get("END_DATE")));
            if (!blank(p.get("ORDER_STATUS"))) l.removeIf(r -> !str(r, "ORDER_STATUS").equals(p.get("ORDER_STATUS").trim()));
            return page(l, p);
        });
        on(ajax + "orderAnalysisByOrderNumber", this::chart);
        on(list + "orderSalesVolumeStatistics", (me, p) -> totals(me, p, "VMC_NO", "ADDRESS"));
        on(list + "orderProfit", (me, p) -> totals(me, p, "PRODUCT_NO", "PRODUCT_NAME"));

        on("/getInfoPaths", this::cabinet);
        on("/submitGoodsInfo", this::restock);
        on("/replenishmentStatus", (me, p) -> status(me, p, "supplies", "REPLENISHMENT_STATUS", "0", "1", "补货"));
        on("/getLastPathInfo", (me, p) -> mine(me, p.get("vmc_no")) == null ? fail(NOT_MINE) : ok("已通知机器同步库存", null));
        on("/supplyRecordList/appHelperapi!supplyRecodeList", (me, p) -> {
            LocalDate d = day(p.get("create_date"));
            return page(select("supplies", me, p.get("vmc_no"), "CREATE_TIME", d, d), p);
        });
        on("/breakageStatus", (me, p) -> status(me, p, "losses", "ISCHECK", null, "2", "报损"));
        on("/saveBreakageForm", this::loss);
        on("/list/vmsbreakage!orderlistDataHelper", (me, p) -> page(urls(select("losses", me, p.get("VMC_NO"),
                "PRODUCT_BREAKAGE_TIME", day(p.get("START_BREAKAGE_TIME")), null), "IMAGE_URL2"), p));
        on(list + "inspectionListData", (me, p) -> page(urls(select("inspections", me, p.get("clientCode"),
                "INSPECTION_DATE", day(p.get("startDate")), null), "SERVICE_IMG", "INSPECTION_IMG"), p));
        on("/setInspection/appHelperapi!InspectionAddSave", this::inspection);
        on("/uploadImg", this::upload);

        on(exec + "clientAllowService", (me, p) -> service(me, p, 0, "启用成功"));
        on("/clientRestart", (me, p) -> service(me, p, -1, "重启指令已发送"));
        on(exec + "clientPauseService", (me, p) -> service(me, p, 1, "暂停成功"));
        on(exec + "clientStopService", (me, p) -> service(me, p, 2, "停止成功"));
        on("/scanningCheck", (me, p) -> {
            JsonObject m = find("machines", "VMC_NO", trim(p.get("vmc_no")));
            return m == null ? fail("未找到该设备") : mine(me, str(m, "VMC_NO")) == null ? fail(NOT_MINE) : ok("扫码成功", machine(m));
        });
        on("/msgList/appHelperapi!msgList", (me, p) -> page(sorted(of("messages", "USER_CODE", code(me)), "create_date"), p));
        on("/feedback", (me, p) -> {
            if (blank(p.get("content"))) return fail("请输入反馈内容");
            db.getAsJsonArray("feedback").add(obj("USER_CODE", code(me), "CONTENT", p.get("content").trim(), "CREATE_TIME", now()));
            return ok("感谢您的反馈", null);
        });

        on(ajax + "myPaymentMethodListData", (me, p) -> ok("获取成功", array(cards(me).toArray())));
        on(exec + "myPaymentMethodinsert", this::addCard);
        on(exec + "myPaymentPwdupdate", (me, p) -> {
            if (!md5(p.getOrDefault("OLDPWD", "")).equalsIgnoreCase(str(me, "PAYPWD"))) return fail("原支付密码错误");
            if (blank(p.get("PAYPWD"))) return fail("请输入支付密码");
            me.addProperty("PAYPWD", md5(p.get("PAYPWD").toLowerCase()));
            me.addProperty("IS_SET", 1);
            return ok("设置支付密码成功", null);
        });
        on(exec + "userpwdupdate", (me, p) -> {
            if (!str(me, "USER_PWD").equalsIgnoreCase(trim(p.get("OLDPWD")))) return fail("原密码错误");
            if (blank(p.get("USER_PWD"))) return fail("请输入新密码");
            me.addProperty("USER_PWD", p.get("USER_PWD").toLowerCase());
            tokens.values().removeIf(code(me)::equals);
            return ok("修改密码成功", null);
        });
        on(exec + "myCashDrawsAddSave", this::withdraw);
        on(list + "myCashDrawsListData", (me, p) -> page(sorted(of("withdrawals", "USER_CODE", code(me)), "CREATETIME"), p));
    }

    private void on(String path, Handler h) {
        routes.put(API + path, h);
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
        byte[] out;
        int code = 200;
        try {
            Handler h = routes.get(path);
            if (h != null) {
                out = call(path, h, params(x)).toString().getBytes(StandardCharsets.UTF_8);
            } else if ((out = files.get(path)) != null) {
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if ((out = image(path)) != null) {
                type = "image/png";
            } else {
                out = "Not Found".getBytes(StandardCharsets.UTF_8);
                code = 404;
                type = "text/plain";
            }
        } catch (Exception e) {
            out = fail("服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private JsonObject call(String path, Handler h, Map<String, String> p) throws Exception {
        JsonObject me = null;
        if (!open.contains(path.substring(API.length()))) {
            String owner = tokens.get(trim(p.get("token")));
            if (owner == null) return fail(NO_TOKEN);
            if (!blank(p.get("userCode")) && !owner.equals(p.get("userCode"))) return fail(BAD_TOKEN);
            me = find("users", "USER_CODE", owner);
        }
        return h.answer(me, p);
    }

    private Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        String type = x.getRequestHeaders().getFirst("Content-Type");
        parts.clear();
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : body.toString("ISO-8859-1").split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(part), f = file.matcher(part);
                if (head < 0 || !n.find() || n.start() > head) continue;
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find() && f.start() < head) {
                    p.put(n.group(1), f.group(1));
                    parts.put(n.group(1), bytes);
                } else {
                    p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            form(body.toString("UTF-8"), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i != 0) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** A small solid PNG for the image paths of the seed (product, loss and inspection pictures), its colour by path. */
    private static byte[] image(String path) throws IOException {
        if (!path.matches(".*\\.(png|jpe?g)$")) return null;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- log-in ----

    private JsonObject login(Map<String, String> p) {
        JsonObject u = find("users", "USER_CODE", trim(p.get("userName")));
        if (u == null || !str(u, "USER_PWD").equalsIgnoreCase(trim(p.get("password")))) return fail("用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, code(u));
        return ok("登录成功", obj("token", token, "userCode", code(u), "isSet", u.get("IS_SET"), "orgId", u.get("ORG_ID"),
                "userId", u.get("USER_ID"), "payPwd", u.get("PAYPWD"), "nickname", u.get("USER_NAME")));
    }

    // ---- monitor ----

    /** Abnormal orders (status 1 or 3); without create_date (the dashboard) one summary row per machine and day. */
    private JsonObject abnormalOrders(JsonObject me, Map<String, String> p) {
        LocalDate d = day(p.get("create_date"));
        List<JsonObject> l = select("orders", me, p.get("vmc_no"), "TRANSACTION_DATE", d, d);
        l.removeIf(r -> num(r, "ORDER_STATUS") == 2);
        Map<String, Integer> count = new HashMap<>();
        for (JsonObject r : l) count.merge(str(r, "VMC_NO") + str(r, "TRANSACTION_DATE").substring(0, 10), 1, Integer::sum);
        Set<String> seen = new HashSet<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : l) {
            String key = str(r, "VMC_NO") + str(r, "TRANSACTION_DATE").substring(0, 10);
            if (!seen.add(key) && !p.containsKey("create_date")) continue;
            JsonObject c = r.deepCopy();
            c.addProperty("COUNT", count.get(key));
            c.add("DATE", r.get("TRANSACTION_DATE"));
            rows.add(c);
        }
        return page(rows, p);
    }

    /** Paths whose stock fell below 30 %, dated by their last stock change. */
    private JsonObject shortages(JsonObject me, Map<String, String> p) {
        LocalDate d = day(p.get("create_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : select("paths", me, p.get("vmc_no"), "UPDATED", d, d)) {
            int count = (int) num(r, "PATH_COUNT"), left = (int) num(r, "PATH_REMAINING"), per = count == 0 ? 0 : left * 100 / count;
            if (per >= 30) continue;
            rows.add(obj("PRODUCT_NO", r.get("PRODUCT_NO"), "CLIENT_NO", r.get("VMC_NO"), "VMC_NO", r.get("VMC_NO"), "ADDRESS", r.get("ADDRESS"),
                    "REMAINING_PER", per, "PATH_COUNT", count, "PATH_REMAINING", left, "NEED_PROD", count - left,
                    "PROD_NAME", r.get("PRODUCT_NAME"), "LAYER_PATH_NO", r.get("LAY_PATH_NO"), "create_date", r.get("UPDATED"), "DATE", r.get("UPDATED")));
        }
        return page(rows, p);
    }

    private JsonObject dashboard(JsonObject me, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        List<JsonObject> sold = sold(me, null, null, null);
        double[] all = sum(sold, r -> true), month = sum(sold, r -> !date(r, "TRANSACTION_DATE").isBefore(today.withDayOfMonth(1))
                && !date(r, "TRANSACTION_DATE").isAfter(today)), day = sum(sold, r -> date(r, "TRANSACTION_DATE").equals(today));
        List<JsonObject> ms = machines(me);
        long running = ms.stream().filter(m -> num(m, "STATE") == 0).count();
        return ok("获取成功", obj("CLIENTSUM", ms.size() + "", "CLIENTRUNSUM", running + "", "CLIENTAWAITSUM", ms.size() - running + "",
                "TOTALSALES", (int) all[0] + "", "ACTUALTOTAL", money(all[2]), "CURMONTHCOUNT", (int) month[0] + "",
                "CURMONTHTOTAL", money(month[2]), "CURDAYCOUNT", (int) day[0] + "", "CURDAYTOTAL", money(day[2])));
    }

    // ---- reports ----

    /** One point a day of START_DATE..END_DATE, or one an hour (dayOrHour "Hour"), of the successful orders. */
    private JsonObject chart(JsonObject me, Map<String, String> p) {
        LocalDate from = day(p.get("START_DATE")), to = day(p.get("END_DATE"));
        from = from == null ? LocalDate.now() : from;
        to = to == null ? from : to;
        boolean hour = "Hour".equalsIgnoreCase(trim(p.get("dayOrHour")));
        Map<String, double[]> g = group(sold(me, p.get("VMCNO"), from, to),
                r -> hour ? str(r, "TRANSACTION_DATE").substring(11, 13) + ":00" : str(r, "TRANSACTION_DATE").substring(0, 10));
        if (g.isEmpty()) return ok("获取成功", new JsonArray()); // no sales in the period: no points (the app hides its chart)
        List<String> keys = new ArrayList<>();
        for (int h = 0; hour && h < 24; h++) keys.add(String.format("%02d:00", h));
        for (LocalDate d = from; !hour && !d.isAfter(to); d = d.plusDays(1)) keys.add(d.toString());
        JsonArray a = new JsonArray();
        for (String k : keys) {
            double[] v = g.getOrDefault(k, new double[4]);
            a.add(obj("DATE", k, "TOTAL", (int) v[0], "TOTALMONEY", round(v[2]), "PROFITMONEY", round(v[3])));
        }
        return ok("获取成功", a);
    }

    /** Successful sales of the date range summed per machine (sales) or per product (profit), biggest first. */
    private JsonObject totals(JsonObject me, Map<String, String> p, String key, String label) {
        List<JsonObject> sold = sold(me, p.get("VMCNO"), day(p.get("START_DATE")), day(p.get("END_DATE")));
        Map<String, String> labels = new HashMap<>();
        for (JsonObject r : sold) labels.put(str(r, key), str(r, label));
        List<Map.Entry<String, double[]>> totals = new ArrayList<>(group(sold, r -> str(r, key)).entrySet());
        totals.sort(Comparator.comparingDouble(e -> -e.getValue()[2]));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : totals) {
            double[] v = e.getValue();
            rows.add(obj(key, e.getKey(), label, labels.get(e.getKey()), "TOTALNUMBER", (int) v[1], "TOTALMONEY", money(v[2]), "PROFITMONEY", money(v[3])));
        }
        return page(rows, p);
    }

    private List<JsonObject> sold(JsonObject me, String vmc, LocalDate from, LocalDate to) {
        List<JsonObject> l = select("orders", me, vmc, "TRANSACTION_DATE", from, to);
        l.removeIf(r -> num(r, "ORDER_STATUS") != 2);
        return l;
    }

    /** Per key: orders, items, money, profit. */
    private static Map<String, double[]> group(List<JsonObject> l, Function<JsonObject, String> key) {
        Map<String, double[]> g = new LinkedHashMap<>();
        for (JsonObject r : l) {
            double[] v = g.computeIfAbsent(key.apply(r), k -> new double[4]);
            v[0]++;
            v[1] += num(r, "PRODUCT_COUNT");
            v[2] += num(r, "MONEY");
            v[3] += num(r, "PROFIT");
        }
        return g;
    }

    private static double[] sum(List<JsonObject> l, Predicate<JsonObject> f) {
        List<JsonObject> in = new ArrayList<>(l);
        in.removeIf(f.negate());
        return group(in, r -> "").getOrDefault("", new double[4]);
    }

    // ---- restock, loss, inspection, upload, maintenance ----

    private JsonObject cabinet(JsonObject me, Map<String, String> p) {
        JsonObject m = mine(me, p.get("vmc_no"));
        if (m == null) return fail(NOT_MINE);
        int cab = (int) num(p, "cabinet_no", 1);
        if (cab == 0 || cab != num(m, "CABINET_NO1") && cab != num(m, "CABINET_NO2")) return fail("该机器没有此货柜");
        Map<Integer, JsonArray> layers = new TreeMap<>();
        for (JsonObject r : rows("paths")) {
            if (!str(r, "VMC_NO").equals(str(m, "VMC_NO")) || num(r, "CABINET_NO") != cab) continue;
            JsonObject c = r.deepCopy();
            c.add("currentNum", r.get("PATH_REMAINING"));
            layers.computeIfAbsent((int) num(r, "LAYER_NO"), k -> new JsonArray()).add(c);
        }
        JsonArray a = new JsonArray();
        layers.forEach((k, v) -> a.add(obj("VMC_NO", m.get("VMC_NO"), "LAYER_NO", k + "", "paths", v)));
        return ok("获取成功", a);
    }

    /** SUBMITGOODINFO: sets the stock of each path sent and records one supply row per path under the serial. */
    private JsonObject restock(JsonObject me, Map<String, String> p) {
        JsonObject m = mine(me, p.get("vmc_no"));
        if (m == null) return fail(NOT_MINE);
        JsonArray goods = JsonParser.parseString(p.getOrDefault("goodsInfo", "[]")).getAsJsonArray();
        if (goods.size() == 0) return fail("没有需要补货的货道");
        List<JsonObject> paths = new ArrayList<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject(), path = find("paths", "PATH_ID", str(g, "path_id"));
            if (path == null || !str(path, "VMC_NO").equals(str(m, "VMC_NO")) || num(g, "new_path_remaining") < 0
                    || num(g, "new_path_remaining") > num(path, "PATH_COUNT")) return fail("货道数据有误");
            paths.add(path);
        }
        String serial = blank(p.get("serialNumber")) ? str(m, "VMC_NO") + System.currentTimeMillis() : p.get("serialNumber").trim(), now = now();
        for (int i = 0; i < goods.size(); i++) {
            JsonObject g = goods.get(i).getAsJsonObject(), path = paths.get(i);
            int left = (int) num(g, "new_path_remaining");
            db.getAsJsonArray("supplies").add(obj("ID", ++seq, "USER_NAME", me.get("USER_NAME"), "VMC_NO", path.get("VMC_NO"),
                    "ADDRESS", path.get("ADDRESS"), "PATH_ID", path.get("PATH_ID"), "PATH_REMAINING", left, "PATH_COUNT", path.get("PATH_COUNT"),
                    "ADD_COUNT", left - (int) num(path, "PATH_REMAINING"), "CREATE_TIME", now, "PRODUCT_NAME", path.get("PRODUCT_NAME"),
                    "SERIAL_NUMBER", serial, "REPLENISHMENT_STATUS", 0));
            path.addProperty("PATH_REMAINING", left);
            path.addProperty("manufactureDate", str(g, "manufactureDate"));
            path.addProperty("UPDATED", now);
        }
        return ok("提交成功", new JsonPrimitive(serial));
    }

    /** REPLENISHMENT_STATUS / BREAKAGE_STATUS: with a serial, whether that batch was stored; else whether the machine has a failed one. */
    private JsonObject status(JsonObject me, Map<String, String> p, String table, String key, String done, String failed, String what) {
        String serial = trim(p.get("serialNumber"));
        if (!serial.isEmpty()) {
            for (JsonObject r : of(table, "SERIAL_NUMBER", serial)) {
                if (mine(me, str(r, "VMC_NO")) != null && (done == null || str(r, key).equals(done))) return ok(what + "成功", null);
            }
            return fail(what + "失败");
        }
        JsonObject m = mine(me, p.get("vmc_no"));
        if (m == null) return fail(NOT_MINE);
        for (JsonObject r : of(table, "VMC_NO", str(m, "VMC_NO"))) {
            if (str(r, key).equals(failed)) return fail("当前存在" + what + "失败的记录");
        }
        return ok("可以" + what, null);
    }

    /** SAVE_BREAKAGE_FORM: lowers each path's stock by its breakage number and stores one loss report per entry. */
    private JsonObject loss(JsonObject me, Map<String, String> p) {
        JsonObject m = mine(me, p.get("vmc_no"));
        if (m == null) return answer(1, NOT_MINE);
        JsonArray items = JsonParser.parseString(p.getOrDefault("breakageInfo", "[]")).getAsJsonArray();
        if (items.size() == 0) return answer(1, "请添加报损商品");
        int cab = (int) num(p, "cabinet_no", 0);
        List<JsonObject> paths = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject b = e.getAsJsonObject(), path = null;
            for (JsonObject r : rows("paths")) {
                if (str(r, "VMC_NO").equals(str(m, "VMC_NO")) && (cab == 0 || num(r, "CABINET_NO") == cab)
                        && num(r, "LAYER_NO") == num(b, "layer_no") && num(r, "PATH_NO") == num(b, "path_no")) path = r;
            }
            double n = num(b, "breakage_number");
            if (path == null) return answer(1, "货道不存在");
            if (n < 1 || n != Math.floor(n) || n > num(path, "PATH_REMAINING")) return answer(1, str(path, "PRODUCT_NAME") + "报损数量有误");
            paths.add(path);
        }
        String serial = blank(p.get("serialNumber")) ? str(m, "VMC_NO") + System.currentTimeMillis() : p.get("serialNumber").trim(), now = now();
        for (int i = 0; i < items.size(); i++) {
            JsonObject path = paths.get(i);
            int n = (int) num(items.get(i).getAsJsonObject(), "breakage_number");
            path.addProperty("PATH_REMAINING", (int) num(path, "PATH_REMAINING") - n);
            path.addProperty("UPDATED", now);
            db.getAsJsonArray("losses").add(obj("VMC_NO", m.get("VMC_NO"), "ADDRESS", m.get("ADDRESS"), "PRODUCT_NO", path.get("PRODUCT_NO"),
                    "PRODUCT_NAME", path.get("PRODUCT_NAME"), "BREAKAGE_NUMBER", n, "PRODUCT_BREAKAGE_TIME", now, "BREAKAGE_REMAEK",
                    trim(p.get("remark")), "IMAGE_URL2", trim(p.get("imgUrl")), "ISCHECK", "0", "SERIAL_NUMBER", serial));
        }
        JsonObject r = answer(0, "提交成功");
        r.addProperty("data", serial);
        return r;
    }

    private JsonObject inspection(JsonObject me, Map<String, String> p) {
        JsonObject m = mine(me, p.get("CLIENT_CODE"));
        if (m == null) return fail(NOT_MINE);
        JsonObject r = obj("INSPECTION_ID", ++seq, "INSPECTION_PERSON", me.get("USER_NAME"), "INSPECTION_DATE", now(),
                "CLIENT_CODE", m.get("VMC_NO"), "VMC_NO", m.get("VMC_NO"), "CLIENT_NAME", blank(p.get("CLIENT_NAME")) ? m.get("ADDRESS") : p.get("CLIENT_NAME"),
                "INSPECTION_RESULT", trim(p.get("INSPECTION_RESULT")), "SERVICE_IMG", trim(p.get("SERVICE_IMG")),
                "INSPECTION_IMG", trim(p.get("SERVICE_IMG")), "MAINTENANCE_STATUS", 0, "ORG_ID", str(me, "ORG_ID"));
        for (String k : CHECKS) {
            if (!trim(p.get(k)).matches("[01]")) return fail("请完成全部巡检项目");
            r.addProperty(k, Integer.parseInt(p.get(k).trim()));
        }
        db.getAsJsonArray("inspections").add(r);
        return ok("提交成功", null);
    }

    private JsonObject upload(JsonObject me, Map<String, String> p) {
        byte[] bytes = parts.get("file");
        if (bytes == null || bytes.length == 0) return answer(1, "上传失败");
        String name = p.get("file"), path = "/shj/upload/" + System.currentTimeMillis() + (++seq)
                + (name.matches(".*\\.\\w+") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg");
        files.put(path, bytes);
        JsonObject r = answer(0, "上传成功");
        r.addProperty("imgUrl", path);
        r.addProperty("serveImgUrl", base + path);
        return r;
    }

    /** Start (0 running), pause (1), stop (2); restart (-1) keeps the state. */
    private JsonObject service(JsonObject me, Map<String, String> p, int state, String message) {
        JsonObject m = mine(me, p.get("vmc_no"));
        if (m == null) return fail(NOT_MINE);
        if (state >= 0) m.addProperty("STATE", state);
        return ok(message, null);
    }

    // ---- wallet and cards ----

    private List<JsonObject> cards(JsonObject me) {
        List<JsonObject> l = of("cards", "USER_CODE", code(me));
        l.removeIf(c -> str(c, "ISDELETE").equals("y"));
        return l;
    }

    private JsonObject addCard(JsonObject me, Map<String, String> p) {
        JsonObject type = find("bankTypes", "ID", trim(p.get("PAYID")));
        if (type == null) return fail("请选择银行");
        if (trim(p.get("CARDNO")).length() < 4) return fail("请输入正确的卡号");
        db.getAsJsonArray("cards").add(obj("ID", ++seq, "USER_CODE", code(me), "PAYID", type.get("ID"), "PAYCODE", type.get("PAYCODE"),
                "PAYNAME", type.get("PAYNAME"), "CARDNO", trim(p.get("CARDNO")), "CARDUSERNAME", trim(p.get("CARDUSERNAME")),
                "CARDTEL", trim(p.get("CARDTEL")), "ISDEFAULT", cards(me).isEmpty() ? "y" : "n", "ISDELETE", "n", "CREATETIME", now()));
        return ok("添加成功", null);
    }

    /** POSTWITHDRAW: the app toasts data[0] on failure. */
    private JsonObject withdraw(JsonObject me, Map<String, String> p) {
        JsonObject wallet = me.getAsJsonObject("wallet"), card = null;
        for (JsonObject c : cards(me)) if (str(c, "CARDNO").equals(trim(p.get("CARDNO")))) card = c;
        double money = num(p, "MONEY", -1), min = num(db, "withdrawMin"), left = num(wallet, "NOW_TOTAL_MONEY");
        String error = !str(me, "PAYPWD").equalsIgnoreCase(trim(p.get("PAYPWD"))) ? "支付密码错误" : card == null ? "请选择银行卡"
                : money <= 0 ? "请输入正确的金额" : money < min ? "单笔提现金额不能少于" + money(min) + "元"
                : money > left ? "提现金额超过钱包余额" : null;
        if (error != null) {
            JsonObject r = fail(error);
            r.add("data", array(error));
            return r;
        }
        money = round(money);
        wallet.addProperty("NOW_TOTAL_MONEY", round(left - money));
        wallet.addProperty("WITHDRAW_TOTAL_MONEY", round(num(wallet, "WITHDRAW_TOTAL_MONEY") + money));
        db.getAsJsonArray("withdrawals").add(obj("ID", ++seq, "CASHNO", "TX" + System.currentTimeMillis(), "USER_CODE", code(me),
                "MONEY", money, "PAYID", card.get("PAYID"), "PAYNAME", card.get("PAYNAME"), "CARDAREANAME", "", "CARDNO", card.get("CARDNO"),
                "CARDUSERNAME", card.get("CARDUSERNAME"), "CARDTEL", card.get("CARDTEL"), "CASHSATUS", 0, "CREATETIME", now()));
        return ok("提现申请已提交", new JsonArray());
    }

    // ---- data helpers ----

    private List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> of(String table, String key, String value) {
        List<JsonObject> l = rows(table);
        l.removeIf(r -> !str(r, key).equals(value));
        return l;
    }

    private JsonObject find(String table, String key, String value) {
        List<JsonObject> l = of(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The generic filter: rows of the user's machines, of one machine when vmc is given, dated within from..to (either open), newest first. */
    private List<JsonObject> select(String table, JsonObject me, String vmc, String dateKey, LocalDate from, LocalDate to) {
        Set<String> mine = new HashSet<>();
        for (JsonObject m : machines(me)) mine.add(str(m, "VMC_NO"));
        List<JsonObject> l = rows(table);
        l.removeIf(r -> !mine.contains(str(r, "VMC_NO")) || !blank(vmc) && !str(r, "VMC_NO").equals(vmc.trim())
                || from != null && date(r, dateKey).isBefore(from) || to != null && date(r, dateKey).isAfter(to));
        return sorted(l, dateKey);
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String dateKey) {
        l.sort(Comparator.comparing((JsonObject r) -> str(r, dateKey)).reversed());
        return l;
    }

    /** The generic paging: rows and page (1-based) of the request, echoed back with the totals. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        int size = (int) num(p, "rows", 20), page = (int) num(p, "page", 1);
        size = size < 1 ? 20 : size;
        page = page < 1 ? 1 : page;
        int total = rows.size(), pages = (total + size - 1) / size;
        long from = Math.min((long) (page - 1) * size, total);
        return ok("获取成功", obj("Total", total, "PageNum", page, "PageSize", size, "StarNum", (page - 1) * size, "TotalPage", pages,
                "FirstPage", page == 1, "EndPage", page >= pages, "success", true, "message", "",
                "List", array(rows.subList((int) from, (int) Math.min(from + size, total)).toArray())));
    }

    private List<JsonObject> machines(JsonObject me) {
        List<JsonObject> l = rows("machines");
        l.removeIf(m -> !m.getAsJsonArray("users").contains(new JsonPrimitive(code(me))));
        return l;
    }

    private JsonObject mine(JsonObject me, String vmc) {
        for (JsonObject m : machines(me)) if (str(m, "VMC_NO").equals(trim(vmc))) return m;
        return null;
    }

    private String address(String vmc) {
        return str(find("machines", "VMC_NO", vmc), "ADDRESS");
    }

    private static JsonObject machine(JsonObject m) {
        return obj("VMC_NO", m.get("VMC_NO"), "ADDRESS", m.get("ADDRESS"), "CABINET_NO1", m.get("CABINET_NO1"), "CABINET_NO2", m.get("CABINET_NO2"));
    }

    /** Copies of the rows with the comma-separated image paths of the keys made absolute URLs of this server. */
    private List<JsonObject> urls(List<JsonObject> l, String... keys) {
        l.replaceAll(JsonObject::deepCopy);
        for (JsonObject r : l) {
            for (String k : keys) r.addProperty(k, str(r, k).replaceAll("(^|,)/", "$1" + base + "/"));
        }
        return l;
    }

    /** Replaces each "@N HH:mm" / "@N" string of the seed by that time N days before today; today's later times are squeezed before now. */
    private static JsonElement relative(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(relative(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, relative(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("@")) {
            String[] s = e.getAsString().substring(1).split(" ");
            LocalDate d = LocalDate.now().minusDays(Integer.parseInt(s[0]));
            if (s.length == 1) return new JsonPrimitive(d.toString());
            LocalDateTime t = d.atTime(java.time.LocalTime.parse(s[1])), now = LocalDateTime.now();
            if (t.isAfter(now)) t = d.atStartOfDay().plusSeconds(t.toLocalTime().toSecondOfDay() * (long) now.toLocalTime().toSecondOfDay() / 86400);
            return new JsonPrimitive(t.format(TIME));
        }
        return e;
    }

    // ---- small helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(json(o));
        return a;
    }

    static JsonElement json(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString());
    }

    /** success as a number (for the int fields of VersionBean/UploadImageBean and getInt handlers). */
    static JsonObject answer(int success, String message) {
        return obj("success", success, "message", message);
    }

    /** success as the string "0": fits both Gson String fields and JSONObject.getInt. */
    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = obj("success", "0", "message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        return obj("success", "1", "message", message);
    }

    static String str(JsonObject r, String k) {
        return r == null || r.get(k) == null || r.get(k).isJsonNull() ? "" : r.get(k).getAsString();
    }

    static double num(JsonObject r, String k) {
        try {
            return Double.parseDouble(str(r, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double num(Map<String, String> p, String k, double otherwise) {
        try {
            return Double.parseDouble(trim(p.get(k)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A picked day "2024-3-7" (no zero padding) or "2024-03-07[ ...]"; null when blank. */
    static LocalDate day(String s) {
        if (blank(s)) return null;
        String[] d = s.trim().split("[-/ ]");
        return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
    }

    static LocalDate date(JsonObject r, String k) {
        return LocalDate.parse(str(r, k).substring(0, 10));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String code(JsonObject user) {
        return str(user, "USER_CODE");
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
