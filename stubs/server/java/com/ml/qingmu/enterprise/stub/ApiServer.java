// Stands in for the app's HTTP API server, which can't be had: the same API, with its data in memory.
package com.ml.qingmu.enterprise.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A small HTTP server answering the app's API from a JSON data set (see seed.json). It checks
 * passwords, keeps sessions in the cookie "sid", pages and filters lists, changes deliveries and
 * stores uploads under their md5. Answers are {"code":0,"msg":"ok","data":...}.
 */
public class ApiServer {

    /** The live data: companies, users, positions, students, works, deliveries, notices, files. */
    public final JsonObject data;

    /** Session id to the signed-in user's userId. */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public ApiServer(JsonObject seed) {
        this.data = seed;
    }

    /** Reads the class path resource /seed.json. */
    public static JsonObject loadSeed() {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns the port. */
    public int start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        if (path.equals("/attachment")) {
            JsonElement file;
            synchronized (data) {
                file = data.getAsJsonObject("files").get(String.valueOf(p.get("md5")));
            }
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/octet-stream", Base64.getDecoder().decode(file.getAsString()));
            }
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (type != null && type.startsWith("multipart/")) {
            file = filePart(body, type);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        JsonObject answer;
        synchronized (data) {
            try {
                answer = api(ex, path, p, file);
            } catch (RuntimeException e) {
                // A missing or malformed number, for instance.
                answer = err(1005, "参数错误");
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject api(HttpExchange ex, String path, Map<String, String> p, byte[] file) {
        if (!path.startsWith("/api/")) {
            return err(404, "接口不存在");
        }
        if (path.equals("/api/user/login")) {
            JsonObject u = find("users", "username", p.get("username"));
            if (u == null || !u.get("password").getAsString().equals(p.get("password"))) {
                return err(1002, "用户名或密码错误");
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, u.get("userId").getAsInt());
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
            return ok(userInfo(u));
        }
        String sid = sid(ex);
        JsonObject me = sessions.containsKey(sid) ? find("users", "userId", sessions.get(sid) + "") : null;
        if (me == null) {
            return err(1001, "请先登录");
        }
        int companyId = me.get("companyId").getAsInt();
        switch (path) {
            case "/api/user/logout":
                sessions.remove(sid);
                return ok(null);
            case "/api/user/password/modify":
                if (!me.get("password").getAsString().equals(p.get("oldPassword"))) {
                    return err(1004, "原密码错误");
                }
                me.addProperty("password", p.get("newPassword"));
                return ok(null);
            case "/api/company/user/info":
                return ok(userInfo(me));
            case "/api/company/user/info/modify":
                for (String k : new String[]{"head", "name", "position", "phone"}) {
                    if (p.containsKey(k)) {
                        me.addProperty(k, p.get(k));
                    }
                }
                return ok(userInfo(me));
            case "/api/company/detail": {
                JsonObject c = find("companies", "id", p.get("companyId"));
                return c == null ? err(1003, "公司不存在") : ok(c);
            }
            case "/api/company/positions":
                return page(positions(num(p.get("companyId")), 1), p);
            case "/api/company/job/list": {
                List<JsonElement> list = positions(companyId, num(p.get("online")));
                return list.isEmpty() ? err(100000, "暂无职位") : page(list, p);
            }
            case "/api/job/detail": {
                JsonObject j = find("positions", "id", p.get("id"));
                return j == null ? err(1003, "职位不存在") : ok(position(j));
            }
            case "/api/job/deliver/list": {
                // Without status: every handled delivery (status other than 0).
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("deliveries")) {
                    JsonObject d = e.getAsJsonObject();
                    int s = d.get("status").getAsInt();
                    if (job(d, companyId) != null
                            && (p.get("status") == null ? s != 0 : s == num(p.get("status")))) {
                        list.add(delivery(d, companyId));
                    }
                }
                return page(list, p);
            }
            case "/api/job/deliver/modify": {
                JsonObject d = find("deliveries", "id", p.get("id"));
                if (d == null || job(d, companyId) == null) {
                    return err(1003, "投递不存在");
                }
                d.addProperty("status", num(p.get("status")));
                if (p.containsKey("time")) {
                    d.addProperty("time", p.get("time"));
                }
                if (p.containsKey("content")) {
                    d.addProperty("content", p.get("content"));
                }
                return ok(delivery(d, companyId));
            }
            case "/api/personal/summary": {
                JsonObject s = find("students", "userId", p.get("userId"));
                if (s == null) {
                    return err(1003, "用户不存在");
                }
                JsonObject r = s.deepCopy();
                List<JsonElement> works = works(p.get("userId"));
                if (!works.isEmpty()) {
                    r.add("works", works.get(0));
                }
                return ok(r);
            }
            case "/api/personal/works":
                return page(works(p.get("userId")), p);
            case "/api/personal/work/detail": {
                JsonObject w = find("works", "id", p.get("id"));
                return w == null ? err(1003, "作品不存在") : ok(w);
            }
            case "/api/upload": {
                if (file == null) {
                    return err(1005, "请选择文件");
                }
                String md5 = md5(file);
                data.getAsJsonObject("files").addProperty(md5, Base64.getEncoder().encodeToString(file));
                return ok(gson.toJsonTree(md5));
            }
            case "/api/feedback": {
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return err(1005, "请输入反馈内容");
                }
                JsonObject f = new JsonObject();
                f.addProperty("userId", me.get("userId").getAsInt());
                f.addProperty("content", content);
                f.addProperty("time", System.currentTimeMillis());
                data.getAsJsonArray("feedbacks").add(f);
                return ok(null);
            }
            case "/api/notice/list":
                return ok(data.get("notices"));
            default:
                return err(404, "接口不存在");
        }
    }

    /** A company user as the app reads it, with its company's id and name. */
    private JsonObject userInfo(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        JsonObject c = find("companies", "id", u.get("companyId").getAsString());
        JsonObject company = new JsonObject();
        company.addProperty("id", c.get("id").getAsInt());
        company.addProperty("name", c.get("name").getAsString());
        r.add("company", company);
        return r;
    }

    /** The positions of one company that are online (1) or offline (0). */
    private List<JsonElement> positions(int companyId, int online) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("positions")) {
            JsonObject j = e.getAsJsonObject();
            if (j.get("companyId").getAsInt() == companyId && j.get("online").getAsInt() == online) {
                list.add(position(j));
            }
        }
        return list;
    }

    /** A position with its company's name and icon. */
    private JsonObject position(JsonObject j) {
        JsonObject r = j.deepCopy();
        JsonObject c = find("companies", "id", j.get("companyId").getAsString());
        r.addProperty("companyName", c.get("name").getAsString());
        r.addProperty("companyIcon", c.get("icon").getAsString());
        return r;
    }

    /** The position a delivery was sent to, if it belongs to the company, else null. */
    private JsonObject job(JsonObject d, int companyId) {
        JsonObject j = find("positions", "id", d.get("jobId").getAsString());
        return j != null && j.get("companyId").getAsInt() == companyId ? j : null;
    }

    /** A delivery with user {userId, name, head} and job {id, name}. */
    private JsonObject delivery(JsonObject d, int companyId) {
        JsonObject r = d.deepCopy();
        JsonObject info = find("students", "userId", d.get("userId").getAsString()).getAsJsonObject("info");
        JsonObject user = new JsonObject();
        user.addProperty("userId", d.get("userId").getAsInt());
        user.add("name", info.get("name"));
        user.add("head", info.get("head"));
        r.add("user", user);
        JsonObject j = job(d, companyId);
        JsonObject job = new JsonObject();
        job.addProperty("id", j.get("id").getAsInt());
        job.add("name", j.get("name"));
        r.add("job", job);
        return r;
    }

    /** A student's works, latest update first. */
    private List<JsonElement> works(String userId) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("works")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                list.add(e);
            }
        }
        list.sort((a, b) -> Long.compare(b.getAsJsonObject().get("updatetime").getAsLong(),
                a.getAsJsonObject().get("updatetime").getAsLong()));
        return list;
    }

    /** The object in data's array whose key has this value (compared as text), or null. */
    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** One page (page from 1, size 10 unless given) with totalPages = ceil(count / size). */
    private JsonObject page(List<JsonElement> list, Map<String, String> p) {
        int page = p.containsKey("page") ? num(p.get("page")) : 1;
        int size = p.containsKey("size") ? num(p.get("size")) : 10;
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            a.add(list.get(i));
        }
        JsonObject r = ok(a);
        r.addProperty("totalPages", (list.size() + size - 1) / size);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = err(0, "ok");
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    /** The value of the cookie "sid", or null. */
    private static String sid(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String c : header.split(";")) {
                if (c.trim().startsWith("sid=")) {
                    return c.trim().substring(4);
                }
            }
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** The bytes of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps every byte to one char and back unchanged.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h > 0 && part.substring(0, h).contains("name=\"file\"")) {
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
