// Stand-in for the app's backend server (not to be had): a small in-memory HTTP server on a loopback
// port, answering every path the app calls whatever host the URL names. README.md names it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    static final long DAY = 24L * 3600 * 1000;
    static final long EXPIRE = 1830268800000L;

    static class User {
        long id;
        String phone, password, nickname, headimgurl, bkimgurl, sex = "男", city = "北京", pushId, clientId;
        boolean payFlag;
        long selectedDeviceId;
    }

    static class Dev {
        String id, imei, deviceName, deviceType, devicePhone = "", masterName, masterPhone, motorNumber = "",
                motorBrand = "", motorModel = "", motorCode = "", motorColor = "", pic = "";
        int regCode, lock, power, silent, honks, reportGPS = 1, hostType;
    }

    static class Bind {
        String id, deviceId;
        long uid;
        int status; // 0 member, 1 applicant
        boolean master;
    }

    static class Period {
        String id;
        long start, end;
        List<Integer> repeat;
        int status;
    }

    static class Voice {
        String id, deviceId;
        long uid, time;
        int duration, downloads;
        byte[] data;
    }

    static class Notice {
        long id, date;
        int type;
        String title, content, deviceId;
        boolean location;
    }

    static class Pt {
        double lat, lng;
        long dt;
        int speed;
        boolean last; // last point of its trip
        boolean fix; // reported with addTrackPoint
    }

    static class Reply {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        String cookie;
    }

    static class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }

    private HttpServer http;
    private String base;
    private Long clock;

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Dev> devices = new LinkedHashMap<String, Dev>();
    private final List<Bind> binds = new ArrayList<Bind>();
    private final Map<String, List<Period>> periods = new HashMap<String, List<Period>>();
    private final List<Voice> voices = new ArrayList<Voice>();
    private final Map<Long, List<Notice>> notices = new HashMap<Long, List<Notice>>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final Map<String, Integer> verified = new HashMap<String, Integer>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private final List<String> log = new ArrayList<String>();
    private final Map<String, Map<String, Object>> lastParams = new HashMap<String, Map<String, Object>>();
    private final Map<String, List<Pt>> fixes = new HashMap<String, List<Pt>>();
    private long nextUser, nextBind, nextPeriod, nextVoice, nextNotice, nextFile;

    // ------------------------------------------------------------------ life cycle

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.reset();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public synchronized String newSession(String phone) {
        User u = byPhone(phone);
        if (u == null) {
            return null;
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return sid;
    }

    public synchronized void setClock(Long ms) {
        clock = ms;
    }

    /** Back to the seed data; sessions stay. */
    public synchronized void reset() {
        users.clear();
        devices.clear();
        binds.clear();
        periods.clear();
        voices.clear();
        notices.clear();
        files.clear();
        feedback.clear();
        verified.clear();
        counts.clear();
        log.clear();
        lastParams.clear();
        fixes.clear();
        clock = null;
        nextUser = 1;
        nextBind = 1;
        nextPeriod = 1;
        nextVoice = 1;
        nextNotice = 1;
        nextFile = 1;
        User a = addUser("13800000001", "123456", "车友A");
        a.payFlag = true;
        a.selectedDeviceId = 1001;
        addUser("13800000002", "123456", "车友B");
        addUser("13800000003", "123456", "车友C");
        addDevice("1001", "摩托一号", "1");
        addDevice("1002", "汽车二号", "2");
        addDevice("1003", "", "1");
        devices.get("1002").reportGPS = 3;
        devices.get("1002").hostType = 2;
        addBind("1001", 1, 0, true);
        addBind("1002", 1, 0, true);
        addBind("1001", 3, 1, false);
        Period p = new Period();
        p.id = String.valueOf(nextPeriod++);
        p.start = 12 * 3600 * 1000L;
        p.end = 14 * 3600 * 1000L;
        p.repeat = new ArrayList<Integer>(Arrays.asList(1, 1, 1, 1, 1, 0, 0));
        p.status = 1;
        periodsOf("1001").add(p);
        for (int i = 1; i <= 25; i++) {
            boolean alarm = i % 3 == 0;
            addNotice(1, alarm ? 1 : 2, alarm ? "震动告警" : "系统公告",
                    alarm ? "您的设备摩托一号检测到震动（第" + i + "条）" : "车友服务通知第" + i + "条",
                    alarm ? "1001" : null, alarm, 1704067200000L + i * 3600000L);
        }
    }

    private User addUser(String phone, String password, String nickname) {
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    private void addDevice(String id, String name, String type) {
        Dev d = new Dev();
        d.id = id;
        d.imei = "86000000000" + id;
        d.regCode = Integer.parseInt(id);
        d.deviceName = name;
        d.deviceType = type;
        devices.put(id, d);
    }

    private Bind addBind(String deviceId, long uid, int status, boolean master) {
        Bind b = new Bind();
        b.id = String.valueOf(nextBind++);
        b.deviceId = deviceId;
        b.uid = uid;
        b.status = status;
        b.master = master;
        binds.add(b);
        return b;
    }

    private void addNotice(long uid, int type, String title, String content, String deviceId, boolean location, long date) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.type = type;
        n.title = title;
        n.content = content;
        n.deviceId = deviceId;
        n.location = location;
        n.date = date;
        List<Notice> list = notices.get(uid);
        if (list == null) {
            list = new ArrayList<Notice>();
            notices.put(uid, list);
        }
        list.add(0, n);
    }

    // ------------------------------------------------------------------ accessors for tests

    public synchronized int lock(String id) {
        return devices.get(id).lock;
    }

    public synchronized int power(String id) {
        return devices.get(id).power;
    }

    public synchronized int silent(String id) {
        return devices.get(id).silent;
    }

    public synchronized int honks(String id) {
        return devices.get(id).honks;
    }

    public synchronized int reportGPS(String id) {
        return devices.get(id).reportGPS;
    }

    public synchronized Map<String, Object> device(String id) {
        Dev d = devices.get(id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("deviceName", d.deviceName);
        m.put("devicePhone", d.devicePhone);
        m.put("masterName", d.masterName);
        m.put("masterPhone", d.masterPhone);
        m.put("motorNumber", d.motorNumber);
        m.put("regCode", d.regCode);
        m.put("pic", d.pic);
        m.put("imei", d.imei);
        m.put("deviceType", d.deviceType);
        Bind o = owner(id);
        m.put("ownerId", o == null ? null : o.uid);
        return m;
    }

    public synchronized String ownerPhone(String id) {
        Bind o = owner(id);
        return o == null ? null : users.get(o.uid).phone;
    }

    public synchronized List<Map<String, Object>> members(String deviceId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Bind b : binds) {
            if (b.deviceId.equals(deviceId)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("uid", b.uid);
                m.put("phone", users.get(b.uid).phone);
                m.put("status", b.status);
                m.put("isMaster", b.master);
                m.put("bindId", b.id);
                list.add(m);
            }
        }
        return list;
    }

    public synchronized Integer bindStatus(String deviceId, String phone) {
        User u = byPhone(phone);
        Bind b = u == null ? null : bindOf(deviceId, u.id);
        return b == null ? null : b.status;
    }

    public synchronized List<Map<String, Object>> quietHours(String deviceId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Period p : periodsOf(deviceId)) {
            list.add(periodJson(p));
        }
        return list;
    }

    public synchronized Map<String, Object> user(String phone) {
        User u = byPhone(phone);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = userJson(u);
        m.put("password", u.password);
        m.put("pushId", u.pushId);
        m.put("clientId", u.clientId);
        return m;
    }

    public synchronized String password(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.password;
    }

    public synchronized String nickname(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.nickname;
    }

    public synchronized String headimgurl(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.headimgurl;
    }

    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<Map<String, Object>>(feedback);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized List<String> files() {
        return new ArrayList<String>(files.keySet());
    }

    /** A voice message of the device; fromUserId 0 = the device itself. Returns its id. */
    public synchronized String addVoice(String deviceId, long fromUserId, byte[] amr, int duration, long time) {
        return newVoice(deviceId, fromUserId, amr, duration, time).id;
    }

    public synchronized List<String> voiceIds(String deviceId) {
        List<String> ids = new ArrayList<String>();
        for (Voice v : voices) {
            if (v.deviceId.equals(deviceId)) {
                ids.add(v.id);
            }
        }
        return ids;
    }

    public synchronized byte[] voiceBytes(String id) {
        Voice v = voice(id);
        return v == null ? null : v.data;
    }

    public synchronized int downloads(String id) {
        Voice v = voice(id);
        return v == null ? 0 : v.downloads;
    }

    public synchronized void addNotification(String phone, int type, String title, String content, String deviceId, boolean location) {
        addNotice(byPhone(phone).id, type, title, content, deviceId, location, now());
    }

    public synchronized List<Map<String, Object>> notifications(String phone) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Notice> all = notices.get(byPhone(phone).id);
        if (all != null) {
            for (Notice n : all) {
                list.add(noticeJson(n));
            }
        }
        return list;
    }

    public synchronized String clientId(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.clientId;
    }

    public synchronized String pushId(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.pushId;
    }

    /** The device reports a GPS fix (speed in cm/s); it joins its day track, location and status. */
    public synchronized void addTrackPoint(String deviceId, double lat, double lng, long dt, int speed) {
        Pt p = new Pt();
        p.lat = lat;
        p.lng = lng;
        p.dt = dt;
        p.speed = speed;
        p.fix = true;
        List<Pt> list = fixes.get(deviceId);
        if (list == null) {
            list = new ArrayList<Pt>();
            fixes.put(deviceId, list);
        }
        list.add(p);
    }

    /** A fix with speed 0. */
    public synchronized void setLocation(String deviceId, double lat, double lng, long dt) {
        addTrackPoint(deviceId, lat, lng, dt, 0);
    }

    /** What GET /api/device/{id}/status answers now. */
    public synchronized Map<String, Object> statusOf(String deviceId) {
        return status(devices.get(deviceId));
    }

    /** What GET /api/device/{id}/location answers now. */
    public synchronized Map<String, Object> locationOf(String deviceId) {
        return location(devices.get(deviceId));
    }

    /** What GET /api/device/{id}/datetrack/{ms} answers now. */
    public synchronized List<Object> trackOf(String deviceId, long ms) {
        return trackJson(devices.get(deviceId), ms);
    }

    /** The params (query + body, files left out) of the last "METHOD path" request, e.g. ("PUT", "/api/user"). */
    public synchronized Map<String, Object> lastParams(String method, String path) {
        return lastParams.get(method + " " + path);
    }

    public synchronized int requests(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    public synchronized List<String> requestLog() {
        return new ArrayList<String>(log);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            Map<String, byte[]> upload = new LinkedHashMap<String, byte[]>();
            Map<String, String> names = new HashMap<String, String>();
            if (query != null) {
                parseForm(query, params);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (body.length > 0) {
                if (type.startsWith("multipart/")) {
                    parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), params, upload, names);
                } else if (type.contains("x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        params.putAll(JSON.parseObject(text));
                    } else if (text.contains("=")) {
                        parseForm(text, params);
                    }
                }
            }
            String sid = null;
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals("sid")) {
                            sid = kv[1];
                        }
                    }
                }
            }
            synchronized (this) {
                Integer n = counts.get(path);
                counts.put(path, n == null ? 1 : n + 1);
                log.add(method + " " + path + (query == null ? "" : "?" + query));
                lastParams.put(method + " " + path, params);
                try {
                    r = route(method, path, params, upload, names, sid);
                } catch (Bad e) {
                    r = error(400, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = error(500, "服务器错误");
        }
        if (r.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.cookie + "; Path=/");
        }
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(r.body);
            out.close();
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, Object> params) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (key.endsWith("[]")) {
                key = key.substring(0, key.length() - 2);
            }
            Object old = params.get(key);
            if (old instanceof List) {
                ((List<Object>) old).add(value);
            } else if (old != null) {
                params.put(key, new ArrayList<Object>(Arrays.asList(old, value)));
            } else {
                params.put(key, value);
            }
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, Object> params,
                                       Map<String, byte[]> upload, Map<String, String> names) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    upload.put(name, data);
                    names.put(name, filename);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Reply json(Object o) {
        Reply r = new Reply();
        r.body = JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply ok() {
        return json(new JSONObject());
    }

    private static Reply error(int status, String message) {
        Reply r = new Reply();
        r.status = status;
        if (message != null) {
            JSONObject o = new JSONObject();
            o.put("message", message);
            r.body = JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8);
        }
        return r;
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        if (v instanceof List) {
            List<?> l = (List<?>) v;
            v = l.isEmpty() ? null : l.get(0);
        }
        return v == null ? null : String.valueOf(v).trim();
    }

    private static long num(Map<String, Object> p, String key, String message) {
        String s = str(p, key);
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            throw new Bad(message);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ------------------------------------------------------------------ routes

    private Reply route(String method, String path, Map<String, Object> p, Map<String, byte[]> upload,
                        Map<String, String> names, String sid) {
        String[] s = path.replaceAll("^/+|/+$", "").split("/");
        int n = s.length;
        if (n == 2 && s[0].equals("files") && method.equals("GET")) {
            return serveFile(s[1]);
        }
        if (path.equals("/qiniu/bucket/avator") && method.equals("POST")) {
            return uploadAvatar(upload, names);
        }
        if (n >= 2 && s[0].equals("api")) {
            if (n == 2 && s[1].equals("login") && method.equals("POST")) {
                return login(p);
            }
            if (n == 2 && s[1].equals("verify") && method.equals("POST")) {
                return verify(p);
            }
            if (n == 2 && s[1].equals("register") && method.equals("POST")) {
                return register(p);
            }
            if (n == 3 && s[1].equals("password") && s[2].equals("reset") && method.equals("POST")) {
                return resetPassword(p);
            }
            if (n == 4 && s[1].equals("device") && s[2].equals("config") && method.equals("GET")) {
                return config(s[3]);
            }
        }
        User u = sid == null || !sessions.containsKey(sid) ? null : users.get(sessions.get(sid));
        if (u == null) {
            return error(401, null);
        }
        if (n == 1 && s[0].equals("user") && method.equals("POST")) {
            return modifyPassword(u, p);
        }
        if (n < 2 || !s[0].equals("api")) {
            return error(404, "接口不存在");
        }
        String res = s[1];
        if (n == 2 && res.equals("user")) {
            if (method.equals("GET")) {
                return json(userJson(u));
            }
            if (method.equals("PUT") || method.equals("POST")) {
                return updateUser(u, p);
            }
        }
        if (n == 2 && res.equals("notification") && method.equals("GET")) {
            return notices(u, p);
        }
        if (n == 2 && res.equals("feedback") && method.equals("POST")) {
            return addFeedback(u, p);
        }
        if (n == 3 && res.equals("store") && method.equals("GET")) {
            Dev d = member(u, s[2]);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("name", "车友服务中心");
            m.put("phoneNumber", "400800" + d.id);
            return json(m);
        }
        if (n == 2 && res.equals("bind") && method.equals("POST")) {
            return bind(u, p);
        }
        if (n == 3 && res.equals("bind") && method.equals("DELETE")) {
            return unbind(u, s[2]);
        }
        if (res.equals("device")) {
            if (n == 2 && method.equals("GET")) {
                List<Object> list = new ArrayList<Object>();
                for (Bind b : binds) {
                    if (b.uid == u.id && b.status == 0) {
                        list.add(deviceJson(devices.get(b.deviceId), u));
                    }
                }
                return json(list);
            }
            if (n == 3) {
                Dev d = member(u, s[2]);
                if (method.equals("GET")) {
                    return json(deviceJson(d, u));
                }
                if (method.equals("PUT") || method.equals("POST")) {
                    return updateDevice(u, d, p);
                }
            }
            if (n >= 4) {
                Dev d = member(u, s[2]);
                String sub = s[3];
                if (n == 4 && sub.equals("status") && method.equals("GET")) {
                    return json(status(d));
                }
                if (n == 4 && sub.equals("location") && method.equals("GET")) {
                    return json(location(d));
                }
                if (n == 5 && sub.equals("datetrack") && method.equals("GET")) {
                    return track(d, s[4]);
                }
                if (n == 4 && sub.equals("config")) {
                    return deviceConfig(d, method, p);
                }
                if (sub.equals("disturb")) {
                    return disturb(d, method, n == 5 ? s[4] : null, p);
                }
                if (sub.equals("members")) {
                    return members(u, d, method, n == 5 ? s[4] : null, p);
                }
                if (n == 4 && (sub.equals("lock") || sub.equals("power") || sub.equals("silent") || sub.equals("honking"))) {
                    return command(d, sub, p);
                }
                if (n == 4 && sub.equals("voice") && method.equals("POST")) {
                    return postVoice(u, d, p, upload);
                }
                if (n == 6 && sub.equals("voice") && s[4].equals("range") && method.equals("GET")) {
                    return voiceRange(u, d, s[5]);
                }
            }
        }
        return error(404, "接口不存在");
    }

    // ------------------------------------------------------------------ accounts

    private Reply login(Map<String, Object> p) {
        String name = str(p, "username");
        String pwd = str(p, "password");
        if (empty(name) || empty(pwd)) {
            throw new Bad("请输入用户名和密码");
        }
        User u = byPhone(name);
        if (u == null || !u.password.equals(pwd)) {
            throw new Bad("用户名或密码错误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        Reply r = json(userJson(u));
        r.cookie = sid;
        return r;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Bad("手机号格式不正确");
        }
    }

    private Reply verify(Map<String, Object> p) {
        String phone = str(p, "phone");
        checkPhone(phone);
        if (empty(str(p, "code"))) {
            throw new Bad("请输入验证码");
        }
        int type = (int) num(p, "type", "验证类型不正确");
        if (type == 0 && byPhone(phone) != null) {
            throw new Bad("该手机号已注册");
        }
        if (type == 1 && byPhone(phone) == null) {
            throw new Bad("该手机号未注册");
        }
        if (type != 0 && type != 1) {
            throw new Bad("验证类型不正确");
        }
        verified.put(phone, type);
        return ok();
    }

    private static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 6) {
            throw new Bad("密码长度不能少于6位");
        }
    }

    private Reply register(Map<String, Object> p) {
        String phone = str(p, "phone");
        String pwd = str(p, "password");
        if (phone == null || !Integer.valueOf(0).equals(verified.get(phone))) {
            throw new Bad("请先验证手机号");
        }
        if (byPhone(phone) != null) {
            throw new Bad("该手机号已注册");
        }
        checkPassword(pwd);
        verified.remove(phone);
        addUser(phone, pwd, phone);
        return ok();
    }

    private Reply resetPassword(Map<String, Object> p) {
        String phone = str(p, "phone");
        String pwd = str(p, "password");
        User u = phone == null ? null : byPhone(phone);
        if (u == null || !Integer.valueOf(1).equals(verified.get(phone))) {
            throw new Bad("请先验证手机号");
        }
        checkPassword(pwd);
        verified.remove(phone);
        u.password = pwd;
        return ok();
    }

    private Reply modifyPassword(User u, Map<String, Object> p) {
        if (!"modifypassword".equals(str(p, "_method"))) {
            throw new Bad("不支持的操作");
        }
        if (!u.password.equals(str(p, "oldPassword"))) {
            throw new Bad("原密码错误");
        }
        String pwd = str(p, "password");
        if (pwd == null || !pwd.equals(str(p, "passwordConfirm"))) {
            throw new Bad("两次输入的密码不一致");
        }
        checkPassword(pwd);
        u.password = pwd;
        return ok();
    }

    private Reply updateUser(User u, Map<String, Object> p) {
        if (p.containsKey("selectedDeviceId")) {
            long id = num(p, "selectedDeviceId", "设备不存在");
            Bind b = bindOf(String.valueOf(id), u.id);
            if (b == null || b.status != 0) {
                throw new Bad("设备不存在");
            }
            u.selectedDeviceId = id;
        }
        if (p.containsKey("nickname")) {
            String name = str(p, "nickname");
            if (empty(name)) {
                throw new Bad("昵称不能为空");
            }
            u.nickname = name;
        }
        if (p.containsKey("headimgurl")) {
            u.headimgurl = str(p, "headimgurl");
        }
        if (p.containsKey("bkimgurl")) {
            u.bkimgurl = str(p, "bkimgurl");
        }
        if (p.containsKey("sex")) {
            u.sex = str(p, "sex");
        }
        if (p.containsKey("city")) {
            u.city = str(p, "city");
        }
        if (p.containsKey("pushId")) {
            u.pushId = str(p, "pushId");
        }
        if (p.containsKey("clientId")) {
            u.clientId = str(p, "clientId");
        }
        return json(userJson(u));
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", u.id);
        m.put("username", u.phone);
        m.put("headimgurl", u.headimgurl);
        m.put("bkimgurl", u.bkimgurl);
        m.put("nickname", u.nickname);
        m.put("sex", u.sex);
        m.put("city", u.city);
        m.put("phone", u.phone);
        m.put("payFlag", u.payFlag);
        m.put("selectedDeviceId", u.selectedDeviceId);
        return m;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private Reply notices(User u, Map<String, Object> p) {
        long page = p.containsKey("page") ? num(p, "page", "页码不正确") : 1;
        long size = p.containsKey("size") ? num(p, "size", "页大小不正确") : 20;
        if (page < 1 || size < 1) {
            throw new Bad("页码不正确");
        }
        List<Object> list = new ArrayList<Object>();
        List<Notice> all = notices.get(u.id);
        if (all != null) {
            for (long i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(noticeJson(all.get((int) i)));
            }
        }
        return json(list);
    }

    private static Map<String, Object> noticeJson(Notice n) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", n.id);
        m.put("type", n.type);
        m.put("title", n.title);
        m.put("content", n.content);
        m.put("date", n.date);
        m.put("deviceId", n.deviceId);
        m.put("location", n.location);
        return m;
    }

    private Reply addFeedback(User u, Map<String, Object> p) {
        String content = str(p, "content");
        if (empty(content)) {
            throw new Bad("反馈内容不能为空");
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("content", content);
        m.put("contact", str(p, "contact"));
        m.put("userId", u.id);
        feedback.add(m);
        return ok();
    }

    // ------------------------------------------------------------------ files

    private Reply serveFile(String name) {
        byte[] data = files.get(name);
        if (data == null) {
            return error(404, "文件不存在");
        }
        for (Voice v : voices) {
            if (name.equals("voice-" + v.id + ".amr")) {
                v.downloads++;
            }
        }
        Reply r = new Reply();
        r.body = data;
        r.type = name.endsWith(".amr") ? "audio/amr" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return r;
    }

    private Reply uploadAvatar(Map<String, byte[]> upload, Map<String, String> names) {
        if (upload.isEmpty()) {
            throw new Bad("请选择图片");
        }
        String key = upload.containsKey("file") ? "file" : upload.keySet().iterator().next();
        String original = names.get(key);
        int dot = original == null ? -1 : original.lastIndexOf('.');
        String ext = dot < 0 ? ".jpg" : original.substring(dot).toLowerCase();
        String name = "avatar-" + (nextFile++) + ext;
        files.put(name, upload.get(key));
        JSONObject o = new JSONObject();
        o.put("url", base + "/files/" + name);
        return json(o);
    }

    // ------------------------------------------------------------------ devices and bindings

    private Bind owner(String deviceId) {
        for (Bind b : binds) {
            if (b.deviceId.equals(deviceId) && b.master) {
                return b;
            }
        }
        return null;
    }

    private Bind bindOf(String deviceId, long uid) {
        for (Bind b : binds) {
            if (b.deviceId.equals(deviceId) && b.uid == uid) {
                return b;
            }
        }
        return null;
    }

    /** The device, when u is a member (status 0) of it. */
    private Dev member(User u, String id) {
        Dev d = devices.get(id);
        Bind b = d == null ? null : bindOf(id, u.id);
        if (b == null || b.status != 0) {
            throw new Bad(d == null ? "设备不存在" : "无权操作此设备");
        }
        return d;
    }

    private void checkOwner(User u, Dev d) {
        Bind b = bindOf(d.id, u.id);
        if (b == null || !b.master) {
            throw new Bad("只有车主可以进行此操作");
        }
    }

    private Map<String, Object> deviceJson(Dev d, User u) {
        Bind o = owner(d.id);
        User ou = o == null ? null : users.get(o.uid);
        Bind mine = bindOf(d.id, u.id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", d.id);
        m.put("isMaster", mine != null && mine.master);
        m.put("masterId", ou == null ? null : String.valueOf(ou.id));
        m.put("masterName", d.masterName != null ? d.masterName : ou == null ? "" : ou.nickname);
        m.put("masterPhone", d.masterPhone != null ? d.masterPhone : ou == null ? "" : ou.phone);
        m.put("expireTime", EXPIRE);
        m.put("deviceExpireTime", EXPIRE);
        m.put("imei", d.imei);
        m.put("bindId", mine == null ? null : mine.id);
        m.put("deviceName", d.deviceName);
        m.put("deviceType", d.deviceType);
        m.put("appVersion", "V1.0.3");
        m.put("online", o != null);
        m.put("motorBrand", d.motorBrand);
        m.put("motorNumber", d.motorNumber);
        m.put("motorModel", d.motorModel);
        m.put("motorCode", d.motorCode);
        m.put("motorColor", d.motorColor);
        m.put("selected", String.valueOf(u.selectedDeviceId).equals(d.id));
        m.put("regCode", d.regCode);
        m.put("hostType", d.hostType);
        m.put("customerId", "store-" + d.id);
        m.put("devicePhone", d.devicePhone);
        m.put("pic", d.pic);
        return m;
    }

    private Reply updateDevice(User u, Dev d, Map<String, Object> p) {
        String m = str(p, "_method");
        if ("3".equals(m)) {
            checkOwner(u, d);
            String target = str(p, "newMasterId");
            Bind nb = null;
            try {
                nb = bindOf(d.id, Long.parseLong(target));
            } catch (Exception e) {
                // stays null
            }
            if (nb == null || nb.status != 0) {
                throw new Bad("该用户不是设备成员");
            }
            if (!nb.master) {
                bindOf(d.id, u.id).master = false;
                nb.master = true;
                d.masterName = null;
                d.masterPhone = null;
                addNotice(nb.uid, 5, "车主变更", "您已成为设备" + d.deviceName + "的车主", d.id, false, now());
            }
            return ok();
        }
        if (m == null && p.containsKey("pic")) {
            d.pic = str(p, "pic");
            return ok();
        }
        if (!"0".equals(m)) {
            throw new Bad("不支持的操作");
        }
        Bind mine = bindOf(d.id, u.id);
        if (!mine.master) {
            throw new Bad("只有车主可以修改设备信息");
        }
        if (p.containsKey("deviceName")) {
            String name = str(p, "deviceName");
            if (empty(name)) {
                throw new Bad("设备名称不能为空");
            }
            d.deviceName = name;
        }
        String reg = str(p, "regCode");
        if (!empty(reg)) {
            if (!reg.matches("\\d{1,9}")) {
                throw new Bad("匹配码只能是数字");
            }
            d.regCode = Integer.parseInt(reg);
        }
        if (p.containsKey("devicePhone")) {
            d.devicePhone = str(p, "devicePhone");
        }
        if (p.containsKey("masterPhone")) {
            d.masterPhone = str(p, "masterPhone");
        }
        if (p.containsKey("masterName")) {
            d.masterName = str(p, "masterName");
        }
        if (p.containsKey("motorNumber")) {
            d.motorNumber = str(p, "motorNumber");
        }
        if (p.containsKey("motorBrand")) {
            d.motorBrand = str(p, "motorBrand");
        }
        if (p.containsKey("motorModel")) {
            d.motorModel = str(p, "motorModel");
        }
        if (p.containsKey("motorCode")) {
            d.motorCode = str(p, "motorCode");
        }
        if (p.containsKey("motorColor")) {
            d.motorColor = str(p, "motorColor");
        }
        return ok();
    }

    private Reply bind(User u, Map<String, Object> p) {
        if (!"1".equals(str(p, "_method"))) {
            throw new Bad("不支持的操作");
        }
        String imei = str(p, "imei");
        Dev d = null;
        for (Dev x : devices.values()) {
            if (x.imei.equals(imei)) {
                d = x;
            }
        }
        if (d == null) {
            throw new Bad("设备不存在");
        }
        if (!String.valueOf(d.regCode).equals(str(p, "regCode"))) {
            throw new Bad("匹配码错误");
        }
        Bind mine = bindOf(d.id, u.id);
        if (mine != null) {
            throw new Bad(mine.status == 0 ? "您已绑定该设备" : "已提交申请，请等待车主审核");
        }
        Bind o = owner(d.id);
        Bind b = addBind(d.id, u.id, o == null ? 0 : 1, o == null);
        if (o != null) {
            addNotice(o.uid, 3, "绑定申请", u.nickname + "（" + u.phone + "）申请绑定设备" + d.deviceName, d.id, false, now());
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("isMaster", b.master);
        m.put("deviceId", d.id);
        m.put("bindId", b.id);
        return json(m);
    }

    private Reply unbind(User u, String bindId) {
        Bind mine = null;
        for (Bind b : binds) {
            if (b.id.equals(bindId)) {
                mine = b;
            }
        }
        if (mine == null || mine.uid != u.id) {
            throw new Bad("绑定关系不存在");
        }
        if (mine.master) {
            Dev d = devices.get(mine.deviceId);
            for (Iterator<Bind> it = binds.iterator(); it.hasNext(); ) {
                if (it.next().deviceId.equals(d.id)) {
                    it.remove();
                }
            }
            for (Iterator<Voice> it = voices.iterator(); it.hasNext(); ) {
                Voice v = it.next();
                if (v.deviceId.equals(d.id)) {
                    files.remove("voice-" + v.id + ".amr");
                    it.remove();
                }
            }
            periods.remove(d.id);
            d.lock = 0;
            d.power = 0;
            d.silent = 0;
            d.honks = 0;
            d.reportGPS = 1;
            d.masterName = null;
            d.masterPhone = null;
        } else {
            binds.remove(mine);
        }
        for (User x : users.values()) {
            if (String.valueOf(x.selectedDeviceId).equals(mine.deviceId) && bindOf(mine.deviceId, x.id) == null) {
                x.selectedDeviceId = 0;
            }
        }
        return ok();
    }

    private Reply members(User u, Dev d, String method, String uid, Map<String, Object> p) {
        if (method.equals("GET") && uid == null) {
            List<Object> list = new ArrayList<Object>();
            List<Bind> sorted = new ArrayList<Bind>();
            for (Bind b : binds) {
                if (b.deviceId.equals(d.id)) {
                    if (b.master) {
                        sorted.add(0, b);
                    } else {
                        sorted.add(b);
                    }
                }
            }
            for (Bind b : sorted) {
                User x = users.get(b.uid);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", String.valueOf(x.id));
                m.put("status", b.status);
                m.put("isMaster", b.master);
                m.put("headimgurl", x.headimgurl);
                m.put("nickname", x.nickname);
                m.put("phone", x.phone);
                list.add(m);
            }
            return json(list);
        }
        checkOwner(u, d);
        if ((method.equals("PUT") || method.equals("POST")) && uid == null) {
            Bind b = bindOf(d.id, num(p, "uid", "用户不存在"));
            int status = (int) num(p, "status", "状态不正确");
            if (b == null || b.status != 1) {
                throw new Bad("该用户不是申请人");
            }
            if (status == 0) {
                b.status = 0;
                addNotice(b.uid, 4, "绑定结果", "车主已同意您绑定设备" + d.deviceName, d.id, false, now());
            } else if (status == 2) {
                binds.remove(b);
                addNotice(b.uid, 4, "绑定结果", "车主拒绝了您绑定设备" + d.deviceName + "的申请", d.id, false, now());
            } else {
                throw new Bad("状态不正确");
            }
            return ok();
        }
        if (method.equals("DELETE") && uid != null) {
            Bind b = null;
            try {
                b = bindOf(d.id, Long.parseLong(uid));
            } catch (Exception e) {
                // stays null
            }
            if (b == null) {
                throw new Bad("该用户不是设备成员");
            }
            if (b.master) {
                throw new Bad("不能删除车主");
            }
            binds.remove(b);
            User x = users.get(b.uid);
            if (String.valueOf(x.selectedDeviceId).equals(d.id)) {
                x.selectedDeviceId = 0;
            }
            addNotice(b.uid, 6, "成员变更", "您已被移出设备" + d.deviceName, d.id, false, now());
            return ok();
        }
        return error(404, "接口不存在");
    }

    // ------------------------------------------------------------------ configs and commands

    private static Map<String, Object> configOf(String type) {
        String[] on;
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("userType", 1);
        if ("1".equals(type)) {
            c.put("deviceFace", 1);
            c.put("note", "摩托车");
            on = new String[]{"lock", "fire", "honking", "silent", "track", "rescue", "voice", "location", "gps", "alarm"};
        } else if ("2".equals(type)) {
            c.put("deviceFace", 2);
            c.put("note", "汽车");
            on = new String[]{"lock", "honking", "track", "rescue", "voice", "location", "gps"};
        } else {
            return null;
        }
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"powerOff", "listen", "fence", "honking", "track", "alarm", "silent",
                "remoteControlMatch", "voice", "fire", "gpsPlan", "lock", "contact", "trace", "gps", "rescue", "location"}) {
            f.put(k, Arrays.asList(on).contains(k) ? 1 : 0);
        }
        c.put("funcList", f);
        c.put("firVersion", "V1.0.3");
        return c;
    }

    private Reply config(String type) {
        Map<String, Object> c = configOf(type);
        if (c == null) {
            throw new Bad("未知的设备类型");
        }
        return json(c);
    }

    private Reply deviceConfig(Dev d, String method, Map<String, Object> p) {
        if (method.equals("PUT") || method.equals("POST")) {
            int v = (int) num(p, "reportGPS", "参数不正确");
            if (v != 1 && v != 3) {
                throw new Bad("参数不正确");
            }
            d.reportGPS = v;
        }
        JSONObject o = new JSONObject();
        o.put("reportGPS", d.reportGPS);
        return json(o);
    }

    private Reply command(Dev d, String what, Map<String, Object> p) {
        Map<String, Object> f = (Map<String, Object>) configOf(d.deviceType).get("funcList");
        String func = what.equals("power") ? "fire" : what;
        if (!Integer.valueOf(1).equals(f.get(func))) {
            throw new Bad("该设备不支持此功能");
        }
        if (what.equals("honking")) {
            d.honks++;
            return ok();
        }
        int v = (int) num(p, "status", "参数不正确");
        if (v != 0 && v != 1) {
            throw new Bad("参数不正确");
        }
        if (what.equals("lock")) {
            d.lock = v;
        } else if (what.equals("power")) {
            d.power = v;
        } else {
            d.silent = v;
        }
        return ok();
    }

    // ------------------------------------------------------------------ quiet hours

    private List<Period> periodsOf(String deviceId) {
        List<Period> list = periods.get(deviceId);
        if (list == null) {
            list = new ArrayList<Period>();
            periods.put(deviceId, list);
        }
        return list;
    }

    private static Map<String, Object> periodJson(Period p) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", p.id);
        m.put("start", p.start);
        m.put("end", p.end);
        m.put("repeat", new ArrayList<Integer>(p.repeat));
        m.put("status", p.status);
        return m;
    }

    private static List<Integer> repeatOf(Map<String, Object> p) {
        Object v = p.get("repeat");
        List<Integer> out = new ArrayList<Integer>();
        try {
            List<?> raw;
            if (v instanceof List) {
                raw = (List<?>) v;
            } else {
                String s = String.valueOf(v).trim();
                raw = s.startsWith("[") ? JSON.parseArray(s) : Arrays.asList(s.split(","));
            }
            for (Object o : raw) {
                out.add(Integer.parseInt(String.valueOf(o).trim()));
            }
        } catch (Exception e) {
            throw new Bad("重复日期格式不正确");
        }
        if (out.size() != 7) {
            throw new Bad("重复日期格式不正确");
        }
        for (int i : out) {
            if (i != 0 && i != 1) {
                throw new Bad("重复日期格式不正确");
            }
        }
        return out;
    }

    private static void fill(Period t, Map<String, Object> p) {
        long start = num(p, "start", "开始时间不正确");
        long end = num(p, "end", "结束时间不正确");
        if (start < 0 || start >= DAY || end < 0 || end >= DAY) {
            throw new Bad("时间不正确");
        }
        if (end <= start) {
            throw new Bad("结束时间必须晚于开始时间");
        }
        List<Integer> repeat = repeatOf(p);
        if (p.containsKey("status")) {
            int status = (int) num(p, "status", "状态不正确");
            if (status != 0 && status != 1) {
                throw new Bad("状态不正确");
            }
            t.status = status;
        }
        t.start = start;
        t.end = end;
        t.repeat = repeat;
    }

    private Reply disturb(Dev d, String method, String tid, Map<String, Object> p) {
        List<Period> list = periodsOf(d.id);
        if (tid == null && method.equals("GET")) {
            List<Object> out = new ArrayList<Object>();
            for (Period t : list) {
                out.add(periodJson(t));
            }
            return json(out);
        }
        if (tid == null && method.equals("POST")) {
            if (list.size() >= 5) {
                throw new Bad("最多只能设置5个免打扰时段");
            }
            Period t = new Period();
            fill(t, p);
            t.id = String.valueOf(nextPeriod++);
            list.add(t);
            JSONObject o = new JSONObject();
            o.put("id", t.id);
            return json(o);
        }
        Period found = null;
        for (Period t : list) {
            if (t.id.equals(tid)) {
                found = t;
            }
        }
        if (tid == null || found == null) {
            throw new Bad("免打扰时段不存在");
        }
        if (method.equals("PUT") || method.equals("POST")) {
            Period copy = new Period();
            copy.status = found.status;
            fill(copy, p);
            found.start = copy.start;
            found.end = copy.end;
            found.repeat = copy.repeat;
            found.status = copy.status;
            return ok();
        }
        if (method.equals("DELETE")) {
            list.remove(found);
            return ok();
        }
        return error(404, "接口不存在");
    }

    // ------------------------------------------------------------------ voice

    private Voice voice(String id) {
        for (Voice v : voices) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    private Voice newVoice(String deviceId, long uid, byte[] data, int duration, long time) {
        Voice v = new Voice();
        v.id = String.valueOf(nextVoice++);
        v.deviceId = deviceId;
        v.uid = uid;
        v.data = data;
        v.duration = duration;
        v.time = time;
        voices.add(v);
        files.put("voice-" + v.id + ".amr", data);
        return v;
    }

    private Map<String, Object> voiceJson(Voice v, User viewer) {
        User from = users.get(v.uid);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", v.id);
        m.put("time", v.time);
        m.put("deviceId", v.deviceId);
        m.put("content", base + "/files/voice-" + v.id + ".amr");
        m.put("duration", v.duration);
        m.put("isOwner", v.uid == viewer.id ? 1 : 0);
        m.put("headimgurl", from == null ? null : from.headimgurl);
        m.put("nickname", from == null ? "设备" : from.nickname);
        m.put("userId", v.uid);
        return m;
    }

    private Reply postVoice(User u, Dev d, Map<String, Object> p, Map<String, byte[]> upload) {
        byte[] data = upload.get("content");
        if (data == null || data.length == 0) {
            throw new Bad("缺少语音文件");
        }
        int duration = (int) num(p, "duration", "语音时长不正确");
        if (duration <= 0) {
            throw new Bad("语音时长不正确");
        }
        long time = p.containsKey("time") ? num(p, "time", "时间不正确") : System.currentTimeMillis();
        return json(voiceJson(newVoice(d.id, u.id, data, duration, time), u));
    }

    private Reply voiceRange(User u, Dev d, String range) {
        long from;
        long to;
        boolean page;
        try {
            if (range.contains(":")) {
                String[] ab = range.split(":", 2);
                from = Long.parseLong(ab[0]);
                to = Long.parseLong(ab[1]);
                page = false;
            } else {
                from = Long.MIN_VALUE;
                to = Long.parseLong(range) - 1;
                page = true;
            }
        } catch (Exception e) {
            throw new Bad("时间范围不正确");
        }
        List<Voice> hits = new ArrayList<Voice>();
        for (Voice v : voices) {
            if (v.deviceId.equals(d.id) && v.time > from && v.time <= to) {
                hits.add(v);
            }
        }
        Collections.sort(hits, (x, y) -> Long.compare(y.time, x.time));
        List<Object> out = new ArrayList<Object>();
        for (Voice v : hits) {
            if (page && out.size() >= 10) {
                break;
            }
            out.add(voiceJson(v, u));
        }
        return json(out);
    }

    // ------------------------------------------------------------------ locations, tracks, status

    private long now() {
        return clock != null ? clock : System.currentTimeMillis();
    }

    private static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long addDays(long dayStart, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    private static int seed(Dev d) {
        return Math.abs(d.id.hashCode()) % 1000;
    }

    private static double[] home(Dev d) {
        int n = seed(d);
        return new double[]{30.20 + (n % 50) * 0.002, 120.05 + (n % 37) * 0.003};
    }

    private static double[] work(Dev d) {
        double[] h = home(d);
        return new double[]{h[0] + 0.12, h[1] + 0.18};
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The day's points up to now (two trips, one point a minute); [] outside the 30-day window. */
    private List<Pt> dayTrack(Dev d, long anyTime) {
        long day = dayStart(anyTime);
        long now = now();
        List<Pt> pts = new ArrayList<Pt>();
        if (day > now || day < addDays(dayStart(now), -29)) {
            return pts;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        int dayNo = c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
        double bulge = (((dayNo * 7 + seed(d)) % 11) - 5) * 0.004;
        double[] h = home(d);
        double[] w = work(d);
        List<Pt> own = fixes.get(d.id);
        if (own != null) {
            long next = addDays(day, 1);
            for (Pt p : own) {
                if (p.dt >= day && p.dt < next && p.dt <= now) {
                    pts.add(p);
                }
            }
        }
        trips:
        for (int trip = 0; trip < 2; trip++) {
            double[] a = trip == 0 ? h : w;
            double[] b = trip == 0 ? w : h;
            long t0 = day + (trip == 0 ? 8 : 18) * 3600 * 1000L;
            double dLat = b[0] - a[0];
            double dLng = b[1] - a[1];
            double len = Math.sqrt(dLat * dLat + dLng * dLng);
            Pt prev = null;
            for (int i = 0; i < 60; i++) {
                double f = i / 59.0;
                double off = bulge * Math.sin(Math.PI * f) + 0.002 * Math.sin(6 * Math.PI * f);
                Pt p = new Pt();
                p.lat = a[0] + dLat * f - dLng / len * off;
                p.lng = a[1] + dLng * f + dLat / len * off;
                p.dt = t0 + i * 60000L;
                p.last = i == 59;
                p.speed = prev == null ? 0 : (int) (meters(prev.lat, prev.lng, p.lat, p.lng) * 100 / 60);
                if (p.dt > now) {
                    break trips;
                }
                pts.add(p);
                prev = p;
            }
        }
        Collections.sort(pts, (x, y) -> Long.compare(x.dt, y.dt));
        Pt prevFix = null;
        for (Pt p : pts) {
            if (p.fix) {
                if (prevFix != null) {
                    prevFix.last = p.dt - prevFix.dt > 10 * 60000L;
                }
                p.last = true;
                prevFix = p;
            }
        }
        return pts;
    }

    /** The latest fix: today's last point, else yesterday's. */
    private Pt lastFix(Dev d) {
        List<Pt> today = dayTrack(d, now());
        if (today.isEmpty()) {
            today = dayTrack(d, addDays(dayStart(now()), -1));
        }
        return today.get(today.size() - 1);
    }

    private boolean moving(Pt p) {
        return (p.fix || !p.last) && p.speed > 0 && now() - p.dt < 60000;
    }

    private Map<String, Object> location(Dev d) {
        Pt p = lastFix(d);
        boolean moving = moving(p);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("lat", p.lat);
        m.put("lng", p.lng);
        m.put("dt", p.dt);
        m.put("speed", moving ? p.speed : 0);
        m.put("movement", moving ? 1 : 0);
        m.put("gps", 1);
        m.put("radius", 10);
        m.put("IMEI", d.imei);
        return m;
    }

    private static long[] sum(List<Pt> pts) {
        double dist = 0;
        long secs = 0;
        Pt prev = null;
        for (Pt p : pts) {
            if (prev != null && !prev.last && prev.fix == p.fix) {
                dist += meters(prev.lat, prev.lng, p.lat, p.lng);
                secs += (p.dt - prev.dt) / 1000;
            }
            prev = p;
        }
        return new long[]{(long) dist, secs};
    }

    private Map<String, Object> status(Dev d) {
        long today = dayStart(now());
        long[] t = sum(dayTrack(d, today));
        long allDist = 0;
        long allSecs = 0;
        for (int i = 0; i < 30; i++) {
            long[] x = sum(dayTrack(d, addDays(today, -i)));
            allDist += x[0];
            allSecs += x[1];
        }
        Pt p = lastFix(d);
        boolean moving = moving(p);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("milesOfToday", t[0] / 100);
        m.put("timeOfToday", t[1]);
        m.put("speed", moving ? p.speed : 0);
        m.put("milesInAll", allDist / 100);
        m.put("timeInAll", allSecs);
        m.put("silent", d.silent);
        m.put("vehicleState", d.lock);
        m.put("power", d.power);
        m.put("movement", moving ? 1 : 0);
        m.put("online", owner(d.id) != null ? 1 : 0);
        m.put("networkSignal", 30 * (seed(d) % 4) + 15);
        m.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.dt)));
        m.put("honks", d.honks);
        m.put("lat", p.lat);
        m.put("lng", p.lng);
        return m;
    }

    private Reply track(Dev d, String ms) {
        long t;
        try {
            t = Long.parseLong(ms);
        } catch (Exception e) {
            throw new Bad("日期不正确");
        }
        return json(trackJson(d, t));
    }

    private List<Object> trackJson(Dev d, long t) {
        List<Object> out = new ArrayList<Object>();
        for (Pt p : dayTrack(d, t)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("lat", p.lat);
            m.put("lng", p.lng);
            m.put("dt", p.dt);
            m.put("st", p.dt);
            m.put("speed", p.speed);
            m.put("gps", 1);
            out.add(m);
        }
        return out;
    }
}
