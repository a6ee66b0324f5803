/*
 * MessageServer: a small stand-in for the app's message / more-apps server, used by the start
 * and the tests. It runs on the JDK's com.sun.net.httpserver and answers the app's POST routes
 * (form fields `r` = route, `Params` = JSON object text) from the JSON files in its data folder
 * plus in-memory state (users, collections), and serves the data folder's files for GET.
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageServer {
    static final int PAGE_SIZE = 15;
    static final List<String> CATEGORY_FIELDS = Arrays.asList("ID", "Name", "ParentID", "HaveChild", "Icon", "Count", "OrderID", "Intime");
    static final List<String> MESSAGE_FIELDS = Arrays.asList("ID", "CategoryID", "Title", "Content", "ContentPic", "ContentLink",
            "ReadNum", "PicNum", "Intime", "IsMy", "IsCollect", "Icon");
    static final List<String> APP_FIELDS = Arrays.asList("AppName", "IconUrl", "Url");

    /** Thrown for a request the server refuses; its message becomes the "Info" of {"Result":0}. */
    static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        Refused(String why) { super(why); }
    }

    private final File dataDir;
    private final List<Map<String, String>> categories, messages, gifCategories, gifs, apps;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, LinkedHashSet<String>> collections = new HashMap<>();   // UserID -> message IDs
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();      // Acount + FromType -> user
    private HttpServer server;
    private ExecutorService executor;

    private MessageServer(File dataDir) throws IOException {
        if (!dataDir.isDirectory()) throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        this.dataDir = dataDir.getCanonicalFile();
        categories = load("categories.json");
        messages = load("messages.json");
        gifCategories = load("gifcategories.json");
        gifs = load("gifs.json");
        apps = load("apps.json");
    }

    public static MessageServer start(int port) throws IOException {
        return start(port, new File("stubs/server/data"));
    }

    public static MessageServer start(int port, File dataDir) throws IOException {
        MessageServer s = new MessageServer(dataDir);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "MessageServer"); t.setDaemon(true); return t; });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MessageServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println(s.baseUrl());
    }

    // ---- data ----

    /** Reads a JSON array of objects; every value is kept as a string. A missing file is an empty list. */
    private List<Map<String, String>> load(String name) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        File f = new File(dataDir, name);
        if (!f.isFile()) return out;
        JsonArray arr = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : arr) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) m.put(kv.getKey(), Objects.toString(text(kv.getValue()), ""));
            out.add(m);
        }
        return out;
    }

    private static String get(Map<String, String> m, String key, String dflt) {
        String v = m.get(key);
        return v == null || (v.isEmpty() && !dflt.isEmpty()) ? dflt : v;
    }

    /** A JSON value as text: strings as is, numbers without a needless ".0"; null for null/objects/arrays. */
    private static String text(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            try { return d.toBigIntegerExact().toString(); } catch (ArithmeticException notWhole) { return d.toPlainString(); }
        }
        return p.getAsString();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if ("POST".equalsIgnoreCase(method)) {
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                String route = form.containsKey("r") ? form.get("r") : "";
                record(route);
                Object answer;
                try {
                    answer = route(route, params(form.get("Params")));
                } catch (Refused r) {
                    answer = result(0, "Info", r.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
                String path = ex.getRequestURI().getPath();
                record(path);
                serveFile(ex, path);
            } else {
                record(ex.getRequestURI().getPath());
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void record(String what) {
        synchronized (requests) { requests.add(what); }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        File f = new File(dataDir, rel).getCanonicalFile();
        if (rel.contains("..") || !(f.equals(dataDir) || f.getPath().startsWith(dataDir.getPath() + File.separator))) {
            send(ex, 403, "text/plain; charset=utf-8", "forbidden".getBytes(StandardCharsets.UTF_8));
        } else if (!f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".gif") ? "image/gif" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static JsonObject params(String text) throws Refused {
        if (text == null || text.trim().isEmpty()) throw new Refused("missing Params");
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new Refused("Params is not a JSON object");
            return e.getAsJsonObject();
        } catch (RuntimeException bad) {
            throw new Refused("invalid Params JSON");
        }
    }

    private static String param(JsonObject p, String key, boolean required) throws Refused {
        String v = text(p.get(key));
        if (v == null && required) throw new Refused("missing param " + key);
        return v == null ? "" : v;
    }

    private static int pageNum(JsonObject p) throws Refused {
        String v = param(p, "PageNum", true).trim();
        try {
            int n = Integer.parseInt(v);
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) { /* refused below */ }
        throw new Refused("invalid PageNum " + v);
    }

    // ---- routes ----

    private Object route(String r, JsonObject p) throws Refused {
        switch (r) {
            case "category/requestCategory":
                return list(categoryItems(categories, messages, param(p, "ParentID", true)), 1, 0);
            case "category/requestGCategory":
                return list(categoryItems(gifCategories, gifs, p.has("ParentID") ? param(p, "ParentID", false) : "0"), 1, 0);
            case "knowledge/requestKnowledge":
                return knowledge(messages, categories, p);
            case "knowledge/requestGKnowledge":
                return knowledge(gifs, gifCategories, p);
            case "collectMessage/collectMessage":
                return collect(p);
            case "collectMessage/collectMessageFind":
                return collectFind(p);
            case "user/saveUser":
                return saveUser(p);
            case "main/RequestApp":
                return list(fieldsOf(apps, APP_FIELDS), 1, 0);
            default:
                throw new Refused("unknown route " + r);
        }
    }

    private static Map<String, Object> result(int result, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", result);
        m.put(key, value);
        return m;
    }

    /** {"Result":1,"Total":..,"Datas":..}; pageSize 0 = no paging (Total 1 when any, else 0). */
    private static Map<String, Object> list(List<Map<String, String>> all, int pageNum, int pageSize) {
        Map<String, Object> m = result(1, "Total", pageSize == 0 ? (all.isEmpty() ? 0 : 1) : (all.size() + pageSize - 1) / pageSize);
        if (pageSize == 0) {
            m.put("Datas", all);
        } else {
            long from = (long) (pageNum - 1) * pageSize;
            m.put("Datas", from >= all.size() ? new ArrayList<Map<String, String>>()
                    : all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
        }
        return m;
    }

    private static Map<String, String> fields(Map<String, String> src, List<String> names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) m.put(n, get(src, n, ""));
        return m;
    }

    private static List<Map<String, String>> fieldsOf(List<Map<String, String>> src, List<String> names) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : src) out.add(fields(m, names));
        return out;
    }

    /** The category ID itself plus the IDs of all its descendants. */
    private static Set<String> subtree(List<Map<String, String>> cats, String id) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, String> c : cats)
                if (ids.contains(get(c, "ParentID", "")) && ids.add(get(c, "ID", ""))) grew = true;
        }
        return ids;
    }

    private static List<Map<String, String>> categoryItems(List<Map<String, String>> cats, List<Map<String, String>> items, String parentId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : cats) {
            if (!get(c, "ParentID", "").equals(parentId)) continue;
            Set<String> ids = subtree(cats, get(c, "ID", ""));
            int count = 0;
            for (Map<String, String> it : items) if (ids.contains(get(it, "CategoryID", ""))) count++;
            Map<String, String> m = fields(c, CATEGORY_FIELDS);
            m.put("HaveChild", ids.size() > 1 ? "1" : "0");
            m.put("Count", String.valueOf(count));
            out.add(m);
        }
        return out;
    }

    private Map<String, String> messageItem(Map<String, String> src, String userId) {
        Map<String, String> m = fields(src, MESSAGE_FIELDS);
        m.put("Content", get(src, "Content", get(src, "Title", "")));
        m.put("ReadNum", get(src, "ReadNum", "0"));
        m.put("PicNum", get(src, "PicNum", "0"));
        m.put("IsMy", get(src, "IsMy", "0"));
        synchronized (collections) {
            Set<String> col = collections.get(userId);
            m.put("IsCollect", col != null && col.contains(get(src, "ID", "")) ? "1" : "0");
        }
        return m;
    }

    private Map<String, Object> knowledge(List<Map<String, String>> items, List<Map<String, String>> cats, JsonObject p) throws Refused {
        int page = pageNum(p);
        String categoryId = param(p, "CategoryID", true);
        String keyWord = param(p, "KeyWord", false);
        String userId = param(p, "UserID", false);
        Set<String> ids = subtree(cats, categoryId);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> it : items) {
            if (!"bm".equals(categoryId) && !ids.contains(get(it, "CategoryID", ""))) continue;
            if (!keyWord.isEmpty() && !get(it, "Title", "").contains(keyWord)) continue;
            out.add(messageItem(it, userId));
        }
        return list(out, page, PAGE_SIZE);
    }

    private Map<String, String> findMessage(String id) {
        for (Map<String, String> m : messages) if (get(m, "ID", "").equals(id)) return m;
        for (Map<String, String> m : gifs) if (get(m, "ID", "").equals(id)) return m;
        return null;
    }

    private Map<String, Object> collect(JsonObject p) throws Refused {
        String state = param(p, "State", false);
        String msgId = param(p, "MsgID", true);
        String userId = param(p, "UserID", true);
        if (findMessage(msgId) == null) throw new Refused("unknown MsgID " + msgId);
        synchronized (collections) {
            LinkedHashSet<String> col = collections.computeIfAbsent(userId, k -> new LinkedHashSet<>());
            if ("1".equals(state)) col.remove(msgId); else col.add(msgId);
        }
        return list(new ArrayList<Map<String, String>>(), 1, PAGE_SIZE);
    }

    private Map<String, Object> collectFind(JsonObject p) throws Refused {
        int page = pageNum(p);
        String userId = param(p, "UserID", true);
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (collections) {
            for (String id : collections.getOrDefault(userId, new LinkedHashSet<String>())) {
                Map<String, String> m = findMessage(id);
                if (m != null) out.add(messageItem(m, userId));
            }
        }
        return list(out, page, PAGE_SIZE);
    }

    private Map<String, Object> saveUser(JsonObject p) throws Refused {
        String acount = param(p, "Acount", true), fromType = param(p, "FromType", true);
        if (acount.isEmpty() || fromType.isEmpty()) throw new Refused("Acount and FromType must not be empty");
        String id;
        synchronized (users) {
            String key = acount + "\u0000" + fromType;
            Map<String, String> u = users.get(key);
            id = u != null ? u.get("ID") : String.valueOf(users.size() + 1);
            u = new LinkedHashMap<>();
            u.put("ID", id);
            for (String f : Arrays.asList("Name", "Acount", "FromType", "Password", "Photo", "Sex")) u.put(f, param(p, f, false));
            users.put(key, u);
        }
        return result(1, "ID", id);
    }
}
