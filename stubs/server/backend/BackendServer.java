/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server (the JDK's com.sun.net.httpserver,
 * Gson for JSON) serving every endpoint the app calls from state kept in memory, loaded from the classpath resource
 * "/backend/seed.json". The SMS gateway is stood in by printing "SMS to <phone>: <code>" on the console.
 * Wire format: lowercase paths take a JSON POST body (possibly empty); ".ashx" paths take a form whose field "data"
 * holds the JSON. Replies are {"status":1 or 0,"msg":"...","data":[...]}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final int PORT = 8686;
    private static final String[] USER_KEYS = {"id", "phone", "nickname", "headUrl", "role", "code", "butlerId", "shopId",
            "age", "height", "sex", "referralCode"};
    private static final String[] GOODS_KEYS = {"id", "title", "img", "spec", "price", "discountPrice"};
    private static final Map<String, String> PAGE_TABLES = Map.of("index/news", "news", "index/findInfo", "articles",
            "index/goodsInfo", "goods", "index/sportsGoods", "sportsGoods", "index/activityInfo", "activities");
    private static BackendServer instance;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Random random = new Random();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> macIds = new HashMap<>();
    private JsonObject db;
    private Set<String> imagePaths;

    /**
     * Starts the one instance of this JVM on 127.0.0.1:8686; later calls return the same one. It is started from a
     * daemon thread, so the server's own threads are daemons and never keep the JVM alive.
     */
    public static synchronized BackendServer startOnce() {
        if (instance == null) {
            FutureTask<BackendServer> task = new FutureTask<>(() -> new BackendServer(PORT));
            Thread starter = new Thread(task, "backend-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            try {
                instance = task.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException("backend stand-in did not start", e.getCause() != null ? e.getCause() : e);
            }
        }
        return instance;
    }

    private BackendServer(int port) {
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in: cannot listen on port " + port, e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Reloads all state (users, SMS codes, bound device ids, shelf states) from the seed file. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend stand-in: resource /backend/seed.json not found");
            }
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        smsCodes.clear();
        macIds.clear();
        imagePaths = new HashSet<>();
        collectImages(db);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (BackendServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new BackendServer(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    //----------------------- HTTP ---------------------//

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path, param(ex.getRequestURI().getRawQuery(), "ID"));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            if (path.endsWith(".ashx")) {
                body = param(body, "data");
            }
            JsonObject request = body == null || body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject reply;
            synchronized (this) {
                reply = api(path, request);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", ("Bad Request: " + e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** The URL-decoded value of one field of a query string or form body, or null. */
    private static String param(String raw, String name) {
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            }
        }
        return null;
    }

    //----------------------- API ---------------------//

    private JsonObject api(String path, JsonObject q) {
        String phone = s(q, "phone");
        JsonObject user = first("users", u -> s(u, "phone").equals(phone) && !phone.isEmpty());
        switch (path) {
            case "user/isExistByPhone":
                return user == null ? reply(1, "手机号未注册", null) : reply(0, "手机号已注册", null);
            case "phoneCode/addPhoneCode": {
                if (!phone.matches("1\\d{10}")) return reply(0, "手机号格式不正确", null);
                if ("2".equals(s(q, "type")) && user != null) return reply(0, "手机号已注册", null);
                if ("4".equals(s(q, "type")) && user == null) return reply(0, "手机号未注册", null);
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return reply(1, "验证码已发送", null);
            }
            case "user/addUser": {
                String invite = s(q, "code");
                JsonObject inviter = first("users", u -> !invite.isEmpty() && s(u, "referralCode").equals(invite));
                if (!phone.matches("1\\d{10}")) return reply(0, "手机号格式不正确", null);
                if (user != null) return reply(0, "手机号已注册", null);
                if (!codeOk(phone, s(q, "phoneCode"))) return reply(0, "验证码错误", null);
                if (s(q, "password").isEmpty()) return reply(0, "请输入密码", null);
                if (inviter == null) return reply(0, "邀请码不存在", null);
                long id = 1;
                for (JsonElement u : db.getAsJsonArray("users")) id = Math.max(id, u.getAsJsonObject().get("id").getAsLong() + 1);
                JsonObject u = new JsonObject();
                u.addProperty("id", id);
                u.addProperty("phone", phone);
                u.addProperty("password", s(q, "password"));
                for (String k : new String[]{"nickname", "headUrl", "code", "age", "sex", "height"}) u.addProperty(k, "");
                u.addProperty("role", "1");
                u.addProperty("butlerId", 0);
                u.add("shopId", inviter.get("shopId"));
                u.addProperty("referralCode", String.format("MLMM%02d", id));
                db.getAsJsonArray("users").add(u);
                return reply(1, "注册成功", null);
            }
            case "user/login":
            case "user/loginByPhoneCode": {
                boolean byCode = path.endsWith("ByPhoneCode");
                if (user == null) return reply(0, "手机号未注册", null);
                if (byCode ? !codeOk(phone, s(q, "phoneCode")) : !s(user, "password").equals(s(q, "password"))) {
                    return reply(0, byCode ? "验证码错误" : "密码错误", null);
                }
                if (q.has("macId")) macIds.put(phone, s(q, "macId"));
                return reply(1, "登录成功", pick(List.of(user), USER_KEYS));
            }
            case "User/GetLoginMacId.ashx": {
                String macId = macIds.get(s(q, "Phone"));
                JsonObject r = new JsonObject();
                r.addProperty("status", macId == null ? 0 : 1);
                r.addProperty("message", macId == null ? "" : macId);
                return r;
            }
            case "user/forgetUserPassword":
                if (user == null) return reply(0, "手机号未注册", null);
                if (!codeOk(phone, s(q, "phoneCode"))) return reply(0, "验证码错误", null);
                if (s(q, "password").isEmpty()) return reply(0, "请输入密码", null);
                user.addProperty("password", s(q, "password"));
                return reply(1, "修改成功", null);
            case "user/updateUser": {
                JsonObject u = byId("users", s(q, "id"));
                if (u == null) return reply(0, "用户不存在", null);
                for (String k : new String[]{"nickname", "sex", "age", "height"}) if (q.has(k)) u.addProperty(k, s(q, k));
                return reply(1, "修改成功", null);
            }
            case "user/deleteById": {
                JsonObject u = byId("users", s(q, "id"));
                if (u == null) return reply(0, "用户不存在", null);
                db.getAsJsonArray("users").remove(u);
                macIds.remove(s(u, "phone"));
                return reply(1, "注销成功", null);
            }
            case "rotatePictures/getRotatePicturesByClassId":
                return ok(pick(rows("pictures", r -> s(r, "classId").equals(s(q, "classId"))), "id", "title", "imgUrl"));
            case "sportsProducts/getSportsProductsList":
                return ok(pick(rows("sportCategories", r -> true), "id", "title", "imgUrl"));
            case "sportsPlan/sportsPlanList":
                return ok(pick(rows("sportsPlans", r -> true), "id", "title", "imgUrl"));
            case "sportsGoods/getSportsGoodsList":
                return ok(pick(rows("sportsGoods", r -> s(r, "categoryId").equals(s(q, "id"))), "id", "title", "img", "price", "discountPrice"));
            case "goodsCollect/getGoodsCollectListByShopId":
                return ok(pick(shopGoods(s(q, "id"), "1"), GOODS_KEYS));
            case "goodsCollect/getGoodsCollectAllListByShopId": {
                List<JsonObject> goods = shopGoods(s(q, "id"), "1");
                goods.sort(Comparator.comparing((JsonObject g) -> s(g, "upTime")).reversed());
                return ok(pick(goods, GOODS_KEYS));
            }
            case "goodsCollect/getGoodsCollectList":
                return ok(pick(shopGoods(s(q, "shopId"), s(q, "state")), "id", "title", "img", "spec", "price", "discountPrice", "state"));
            case "goodsCollect/startGoodsCollect":
            case "goodsCollect/stopGoodsCollect": {
                JsonObject g = byId("goods", s(q, "id"));
                if (g == null) return reply(0, "商品不存在", null);
                boolean start = path.equals("goodsCollect/startGoodsCollect");
                g.addProperty("state", start ? "1" : "0");
                if (start) g.addProperty("upTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")));
                return reply(1, start ? "上架成功" : "下架成功", null);
            }
            case "findClass/getFindClassInfoList":
                return ok(pick(rows("findClasses", r -> true), "id", "title", "imgUrl"));
            case "findDetails/getFindDetailsByClassId":
                return ok(pick(rows("articles", r -> s(r, "classId").equals(s(q, "classId"))), "id", "title", "imgUrl", "specificDate", "likes"));
            case "activity/getActivityList": {
                List<JsonObject> all = rows("activities", r -> true);
                int page = Math.max(1, toInt(s(q, "page"), 1)), limit = Math.max(1, toInt(s(q, "limit"), 10));
                int from = Math.min(all.size(), (page - 1) * limit);
                return ok(pick(all.subList(from, Math.min(all.size(), from + limit)), "id", "title", "imgUrl", "cutoffTime"));
            }
            case "news/getHomeNews":
                return ok(pick(rows("news", r -> true), "id", "title", "img"));
            case "uploadData/getUploadDataDay":
                return ok(pick(rows("weighIns", r -> s(r, "userId").equals(s(q, "userId"))), "type", "weight"));
            case "User/GetUserIDByPhone.ashx": {
                JsonArray members = pick(rows("members", r -> s(r, "phone").equals(s(q, "Phone"))), "F_UserId", "ShopID");
                return reply(1, members.size() > 0 ? "查询成功" : "该手机号不是会员", members);
            }
            default:
                return null;
        }
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private List<JsonObject> shopGoods(String shopId, String state) {
        return rows("goods", g -> s(g, "shopId").equals(shopId) && s(g, "state").equals(state));
    }

    private static JsonObject ok(JsonArray data) {
        return reply(1, data.size() > 0 ? "获取成功" : "暂无数据", data);
    }

    private static JsonObject reply(int status, String msg, JsonArray data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.add("data", data == null ? new JsonArray() : data);
        return r;
    }

    /** A field as a string ("" when missing or null); numbers give their plain text. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int toInt(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = rows(table, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject byId(String table, String id) {
        return first(table, r -> !id.isEmpty() && s(r, "id").equals(id));
    }

    private static JsonArray pick(List<JsonObject> records, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            JsonObject o = new JsonObject();
            for (String k : keys) if (r.has(k)) o.add(k, r.get(k).deepCopy());
            out.add(o);
        }
        return out;
    }

    //----------------------- pages and images ---------------------//

    private void serveGet(HttpExchange ex, String path, String id) throws IOException {
        JsonObject record;
        boolean image;
        synchronized (this) {
            image = imagePaths.contains(path);
            String table = PAGE_TABLES.get(path);
            record = path.equals("index/mlmmxieyi") || path.equals("index/xieyi") ? byId("pages", path.substring(6))
                    : table != null && id != null ? byId(table, id.trim()) : null;
            record = record == null ? null : record.deepCopy();
        }
        if (image) {
            send(ex, 200, "image/png", pngCache.computeIfAbsent(path, BackendServer::png));
        } else if (record == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
        } else {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(s(record, "title"))).append("</title></head><body><h1>").append(esc(s(record, "title"))).append("</h1>");
            if (record.has("discountPrice")) {
                html.append("<p>价格：¥").append(esc(s(record, "discountPrice"))).append(" <del>¥").append(esc(s(record, "price"))).append("</del></p>");
            }
            html.append("<p>").append(esc(s(record, "text"))).append("</p></body></html>");
            send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(UTF_8));
        }
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> collectImages(en.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::collectImages);
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w/.-]+\\.(png|jpg|jpeg|gif)")) {
            imagePaths.add(e.getAsString());
        }
    }

    /** A small solid-colour PNG, its colour taken from the path. */
    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
