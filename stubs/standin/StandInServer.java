// Stand-in for the app's backend: the REST API under Hawk "url" (accounts, customers, calls, bills, statistics, tasks,
// notices, uploads, OCR), the remote config app.json, safe.json, the recording upload api.php and the push ack endpoint,
// with its data kept in memory; PushServer stands in for the WebSocket push channel. The /operator/ entries are the
// server operators' console (the app never calls them).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StandInServer {
    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PASSWORD = "123456";
    static final String SIGN_KEY = "standin-sign-key";
    static final String SAFE_STR = "standin-blocked-page";
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A mobile number, also in groups with spaces or dashes (136 6600 1111), or a landline with its area code. */
    private static final Pattern NUMBER = Pattern.compile("(?<!\\d)(?:\\+?86[- ]?)?(1[3-9]\\d[- ]?\\d{4}[- ]?\\d{4}|0\\d{2,3}-?\\d{7,8})(?!\\d)");
    private static final long UNBIND_GRACE_MS = 3000;

    static class User {
        int id, autoCall = 1, deployTime = 1, mode = 3;
        String phone, password, name, pName, expireDate;
        final List<String> tasks = new ArrayList<>();
        String taskOut;
        final Set<Integer> read = new HashSet<>();
        final Map<String, Binding> binds = new HashMap<>();
        Binding current, last;
    }

    static class Binding {
        String bind, phone, recordUrl = "";
        long at;
        Bill bill;
    }

    static class Customer {
        int id, type, level = 4, callNum, duration;
        String telphone, name = "", gender = "", from = "", createTime, remarks = "", recordUrl = "";
        final List<JSONObject> follows = new ArrayList<>();
    }

    static class Bill {
        int id, userId, duration;
        String caller, called, beginTime, recordUrl = "";
    }

    static class Notice {
        int id;
        String title, content, ownername, createTime;
    }

    static class Part {
        final String name, filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    private final Object lock = new Object();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final PushServer push;
    private int httpPort, wsPort;
    private int nextId = 1, nextNotice = 1, nextFile = 1, nextMsg = 1, nextBind = 1;
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Customer> customers = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, JSONObject> messages = new HashMap<>();
    private final JSONArray acks = new JSONArray();
    private final JSONObject update = new JSONObject(true);

    public StandInServer(int httpPort, int wsPort) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        push = new PushServer(new InetSocketAddress(lo, wsPort), id -> {
            synchronized (lock) {
                return users.containsKey(id);
            }
        });
        User u = new User();
        u.id = 1;
        u.phone = SEED_PHONE;
        u.password = SEED_PASSWORD;
        u.name = "销售一号";
        u.pName = "总代理";
        u.expireDate = LocalDate.now().plusYears(1).toString();
        users.put(u.id, u);
        update.put("appversion", "1.0");
        update.put("title", "发现新版本");
        update.put("appforce", "0");
        update.put("upgrade", "修复已知问题");
        update.put("btnBgColor", "#1E88E5");
        update.put("iosDownloadurl", "");
    }

    /** Starts both servers; port 0 picks a free port (see getHttpPort/getWsPort). */
    public static StandInServer start(int httpPort, int wsPort) throws Exception {
        StandInServer s = new StandInServer(httpPort, wsPort);
        s.start();
        return s;
    }

    public void start() throws Exception {
        http.start();
        httpPort = http.getAddress().getPort();
        try {
            wsPort = push.startAndWait();
        } catch (Exception e) {
            http.stop(0);
            pool.shutdownNow();
            throw e;
        }
        update.put("andriodDownloadurl", base() + "download");
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        pool.shutdownNow();
        push.stop(1000);
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getWsPort() {
        return wsPort;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int ws = args.length > 1 ? Integer.parseInt(args[1]) : (port == 0 ? 0 : port + 1);
        StandInServer s = start(port, ws);
        System.out.println("stand-in server: " + s.base() + "  config: " + s.base() + "api/app.json?v=1"
                + "  websocket: ws://127.0.0.1:" + s.wsPort + "/feige/{id}");
        System.out.println("seeded account: phone " + SEED_PHONE + ", password " + SEED_PASSWORD);
    }

    private String base() {
        return "http://127.0.0.1:" + httpPort + "/";
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            List<Part> parts = new ArrayList<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, p, parts);
            else form(new String(body, StandardCharsets.UTF_8), p);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Object out;
            synchronized (lock) {
                out = route(ex.getRequestURI().getPath(), p, parts, token);
            }
            if (out == null) reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            else if (out instanceof Part) reply(ex, 200, type(((Part) out).filename), ((Part) out).data);
            else if (out instanceof String) reply(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Form/query decoding: percent-decoding as UTF-8 with "+" kept literal, as the app sends raw values. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> p, List<Part> parts) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(h, "name"), filename = attr(h, "filename");
            if (name != null && filename == null) p.put(name, new String(data, StandardCharsets.UTF_8));
            else if (name != null) parts.add(new Part(name, filename, data));
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String type(String filename) {
        String t = URLConnection.guessContentTypeFromName(filename);
        return t != null ? t : "application/octet-stream";
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject o = err(200, msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject err(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("errorMsg", msg);
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    /** The call-log start time as epoch ms/s or a date-time text; anything else means now. */
    private static String time(String s) {
        if (s != null && s.matches("\\d{10}|\\d{13}")) {
            long v = Long.parseLong(s) * (s.length() == 10 ? 1000 : 1);
            return Instant.ofEpochMilli(v).atZone(ZoneId.systemDefault()).format(FMT);
        }
        try {
            return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("y-M-d H:m[:s]")).format(FMT);
        } catch (Exception e) {
            return now();
        }
    }

    /** A "2024-3-7" filter date, or null when empty or unreadable. */
    private static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean inDays(String time, LocalDate from, LocalDate to) {
        LocalDate d = LocalDate.parse(time.substring(0, 10));
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }

    private static Set<String> numbersIn(String text) {
        Set<String> out = new LinkedHashSet<>();
        Matcher m = NUMBER.matcher(text);
        while (m.find()) out.add(m.group(1).replaceAll("[- ]", ""));
        return out;
    }

    /** One page (1-based); an empty page means everything, capped. */
    private static <T> List<T> paged(List<T> all, String page, String size) {
        int p = num(page, 0), n = num(size, 0);
        if (p <= 0) return all.subList(0, Math.min(all.size(), 500));
        if (n <= 0) n = 20;
        int from = (p - 1) * n;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + n));
    }

    // ---- routes ----

    private Object route(String path, Map<String, String> p, List<Part> parts, String token) throws Exception {
        switch (path) {
            case "/api/app.json":
                return config();
            case "/safe.json":
                return ok("", base() + "safe");
            case "/safe":
                return page("安全提示", "请勿向陌生人透露验证码和密码，谨防电信诈骗。");
            case "/location":
                return page("网络提示", "当前网络访问异常，请切换网络后重试。");
            case "/download":
                return page("下载新版本", "版本 " + update.getString("appversion") + "：" + update.getString("upgrade"));
            case "/user/login":
                return login(p);
        }
        if (path.startsWith("/files/")) return files.get(path.substring(7));
        if (path.startsWith("/operator/")) return operator(path.substring(10), p);
        Integer uid = token == null ? null : tokens.get(token);
        User u = uid == null ? null : users.get(uid);
        if (u == null) return err(401, "登录已失效，请重新登录");
        if (path.startsWith("/call/voice-bind/")) return voiceBind(u, path.substring(17));
        if (path.matches("/admin/users/\\d+")) return editUser(u, num(path.substring(13), 0), p);
        switch (path) {
            case "/admin/users/self":
                return ok("", self(u));
            case "/admin/customer/list":
                return customerList(p);
            case "/admin/customer/info":
                return customerInfo(p);
            case "/admin/customer/add":
                return customerAdd(p);
            case "/admin/customer/to":
                return customerTo(p);
            case "/admin/customer/foolowadd":
                return followAdd(p);
            case "/admin/customer/foolowlist":
                return followList(p);
            case "/admin/customer/import_txt":
                return importTxt(p);
            case "/admin/customer/import":
                return importFile(p, parts);
            case "/admin/upload/img":
                return uploadImg(parts);
            case "/user/ocr":
                return ocr(p);
            case "/api.php":
                return uploadRecord(u, parts);
            case "/call/unbind":
            case "/call/unbind2":
                return unbind(u);
            case "/call/bill":
                return bill(u, p);
            case "/admin/bills":
                return billList(u, p);
            case "/user/count":
                return count(u);
            case "/user/task":
                return task(u);
            case "/user/task/clear":
                return taskClear(u);
            case "/admin/notice/list":
                return noticeList(u, p);
            case "/admin/notice/info":
                return noticeInfo(u, p);
            case "/ack":
                return ack(u, p);
        }
        return null;
    }

    private JSONObject config() {
        JSONObject o = new JSONObject(true);
        JSONArray https = new JSONArray();
        https.add(base());
        o.put("https", https);
        o.put("key", SIGN_KEY);
        o.put("safe_str", SAFE_STR);
        o.put("location", base() + "location");
        o.put("websockets", "ws://127.0.0.1:" + wsPort + "/feige/");
        o.put("update", update);
        return o;
    }

    private JSONObject login(Map<String, String> p) {
        for (User u : users.values()) {
            if (u.phone.equals(p.get("phone")) && u.password.equals(p.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.id);
                return ok("登录成功", obj("access_token", token, "id", u.id));
            }
        }
        return err(400, "账号或密码错误");
    }

    private JSONObject self(User u) {
        int news = 0;
        for (Notice n : notices) if (!u.read.contains(n.id)) news++;
        return obj("id", u.id, "name", u.name, "phone", u.phone, "p_name", u.pName, "auto_call", u.autoCall,
                "deploy_time", u.deployTime, "news", news, "package", obj("expire_date", u.expireDate));
    }

    private JSONObject editUser(User u, int id, Map<String, String> p) {
        if (id != u.id) return err(400, "只能修改自己的资料");
        if (!blank(p.get("password")) && !u.password.equals(p.get("old_password"))) return err(400, "旧密码错误");
        if (!blank(p.get("name"))) u.name = p.get("name");
        if (!blank(p.get("password"))) u.password = p.get("password");
        return err(200, "修改成功");
    }

    // ---- customers ----

    private Customer byPhone(String phone) {
        for (Customer c : customers) if (c.telphone.equals(phone)) return c;
        return null;
    }

    private Customer byId(int id) {
        for (Customer c : customers) if (c.id == id) return c;
        return null;
    }

    private Customer addCustomer(String phone, int type, String from) {
        Customer c = new Customer();
        c.id = nextId++;
        c.telphone = phone;
        c.type = type;
        c.from = from;
        c.createTime = now();
        customers.add(c);
        return c;
    }

    private JSONObject customerJson(Customer c) {
        return obj("id", c.id, "telphone", c.telphone, "name", c.name, "gender", c.gender, "from", c.from,
                "create_time", c.createTime, "remarks", c.remarks, "level", c.level, "call_num", c.callNum,
                "duration", c.duration, "recordUrl", c.recordUrl);
    }

    private JSONObject customerList(Map<String, String> p) {
        int type = num(p.getOrDefault("type", ""), -1);
        String level = p.getOrDefault("level", ""), calls = p.getOrDefault("call_num", ""), name = p.getOrDefault("name", "");
        String status = p.getOrDefault("call_status", "");
        LocalDate from = day(p.getOrDefault("start_time", "")), to = day(p.getOrDefault("end_time", ""));
        List<Customer> all = customers.stream()
                .filter(c -> type < 0 || c.type == type)
                .filter(c -> level.isEmpty() || c.level == num(level, -99))
                .filter(c -> calls.isEmpty() || (num(calls, 0) >= 5 ? c.callNum >= 5 : c.callNum == num(calls, -1)))
                .filter(c -> status.isEmpty() || (c.callNum > 0 ? "1" : "2").equals(status))
                .filter(c -> inDays(c.createTime, from, to))
                .filter(c -> name.isEmpty() || c.name.contains(name) || c.telphone.contains(name))
                .collect(Collectors.toList());
        JSONObject o = ok("", paged(all, p.get("page"), p.get("pagesize")).stream().map(this::customerJson).collect(Collectors.toList()));
        o.put("total", all.size());
        return o;
    }

    private JSONObject customerInfo(Map<String, String> p) {
        Customer c = byPhone(digits(p.get("telphone")));
        if (c == null) {
            // A called number that is not a customer yet: blank details, so the record's screen shows no other customer's.
            c = new Customer();
            c.telphone = digits(p.get("telphone"));
        }
        return ok("", customerJson(c));
    }

    private JSONObject customerAdd(Map<String, String> p) {
        String phone = digits(p.get("telphone"));
        if (phone.length() < 5) return err(400, "号码格式不正确");
        Customer c = byPhone(phone);
        if (c == null) c = addCustomer(phone, 2, "通话记录");
        if (p.containsKey("name")) c.name = p.get("name");
        if (p.containsKey("gender")) c.gender = p.get("gender");
        if (p.containsKey("remarks")) c.remarks = p.get("remarks");
        int level = num(p.getOrDefault("level", ""), -1);
        if (level >= 0 && level <= 6) c.level = level;
        c.callNum = Math.max(c.callNum, num(p.getOrDefault("call_num", ""), 0));
        return err(200, "保存成功");
    }

    private JSONObject customerTo(Map<String, String> p) {
        Customer c = byId(num(p.getOrDefault("id", ""), -1));
        int type = num(p.getOrDefault("type", ""), -1);
        if (c == null) return err(400, "客户不存在");
        if (type < 0 || type > 2) return err(400, "目标类型不正确");
        c.type = type;
        return err(200, "操作成功");
    }

    private JSONObject followAdd(Map<String, String> p) {
        Customer c = byId(num(p.getOrDefault("id", ""), -1));
        if (c == null) return err(400, "客户不存在");
        c.follows.add(obj("id", nextId++, "title", p.getOrDefault("title", ""), "content", p.getOrDefault("content", ""),
                "create_time", now()));
        return err(200, "添加成功");
    }

    /** id names a customer, or a bill whose called number is a customer (ids are shared, so never ambiguous). */
    private JSONObject followList(Map<String, String> p) {
        int id = num(p.getOrDefault("id", ""), -1);
        Customer c = byId(id);
        for (Bill b : bills) if (c == null && b.id == id) c = byPhone(b.called);
        if (c == null) return err(400, "客户不存在");
        List<JSONObject> list = new ArrayList<>(c.follows);
        java.util.Collections.reverse(list);
        return ok("", paged(list, p.get("page"), p.get("pagesize")));
    }

    private JSONObject importNumbers(Collection<String> numbers, String type, String from) {
        int t = num(type == null ? "" : type, -1);
        if (t < 0 || t > 2) return err(400, "导入类型不正确");
        if (numbers.isEmpty()) return err(400, "没有找到号码");
        int added = 0;
        for (String n : numbers) {
            if (byPhone(n) == null) {
                addCustomer(n, t, from);
                added++;
            }
        }
        return err(200, "导入成功" + added + "条" + (added < numbers.size() ? "，重复" + (numbers.size() - added) + "条" : ""));
    }

    private JSONObject importTxt(Map<String, String> p) {
        Set<String> numbers = new LinkedHashSet<>();
        for (String s : p.getOrDefault("phones", "").split("[.,;，；、\\r\\n]+")) {
            String d = digits(s);
            if (d.length() >= 5 && d.length() <= 15) numbers.add(d);
        }
        return importNumbers(numbers, p.get("type"), blank(p.get("from")) ? "号码导入" : p.get("from"));
    }

    private JSONObject importFile(Map<String, String> p, List<Part> parts) {
        Part f = parts.stream().filter(x -> x.name.equals("excel")).findFirst().orElse(null);
        if (f == null) return err(400, "请选择文件");
        StringBuilder text = new StringBuilder();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(f.data))) {
            DataFormatter fmt = new DataFormatter();
            for (Sheet sheet : wb) {
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        text.append(cell.getCellType() == CellType.NUMERIC
                                ? new BigDecimal(cell.getNumericCellValue()).toPlainString() : fmt.formatCellValue(cell)).append('\n');
                    }
                }
            }
        } catch (Exception notASpreadsheet) {
            text.append(new String(f.data, StandardCharsets.UTF_8));
        }
        return importNumbers(numbersIn(text.toString()), p.get("type"), blank(p.get("from")) ? "文件导入" : p.get("from"));
    }

    // ---- files ----

    private String store(Part part) {
        Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(part.filename);
        String name = (nextFile++) + (m.find() ? m.group() : "");
        files.put(name, part);
        return base() + "files/" + name;
    }

    private JSONObject uploadImg(List<Part> parts) {
        List<String> urls = new ArrayList<>();
        for (Part x : parts) if (x.name.equals("img")) urls.add(store(x));
        JSONObject o = new JSONObject(true);
        o.put("code", urls.isEmpty() ? 400 : 200);
        o.put("msg", urls.isEmpty() ? "请选择图片" : "上传成功");
        o.put("data", String.join(",", urls));
        return o;
    }

    /** Recognition: Debian's tesseract reads the text of each stored picture, and the phone numbers in it are taken. */
    private JSONObject ocr(Map<String, String> p) {
        Set<String> numbers = new LinkedHashSet<>();
        for (String url : p.getOrDefault("url", "").split(",")) {
            Part f = files.get(url.substring(url.lastIndexOf('/') + 1));
            if (f == null) return err(400, "图片不存在");
            try {
                numbers.addAll(numbersIn(tesseract(f.data)));
            } catch (IOException | InterruptedException e) {
                return err(500, "识别失败");
            }
        }
        if (numbers.isEmpty()) return err(400, "未识别到号码");
        return ok("识别成功", String.join("\n", numbers));
    }

    private static String tesseract(byte[] picture) throws IOException, InterruptedException {
        Path file = Files.createTempFile("ocr", null);
        try {
            Files.write(file, picture);
            Process run = new ProcessBuilder("tesseract", file.toString(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (run.waitFor() != 0) throw new IOException("tesseract failed");
            return text;
        } finally {
            Files.delete(file);
        }
    }

    private JSONObject uploadRecord(User u, List<Part> parts) {
        Part f = parts.stream().filter(x -> x.name.equals("file")).findFirst().orElse(null);
        if (f == null) return err(400, "请选择文件");
        String url = store(f);
        Binding b = u.last;
        if (b != null) {
            b.recordUrl = url;
            if (b.bill != null) {
                b.bill.recordUrl = url;
                Customer c = byPhone(b.phone);
                if (c != null) c.recordUrl = url;
            }
        }
        return ok("上传成功", url);
    }

    // ---- calls and bills ----

    private JSONObject voiceBind(User u, String phone) {
        String dest = digits(phone);
        if (dest.length() < 3) return err(400, "号码格式不正确");
        Binding b = new Binding();
        b.bind = String.format("170%08d", nextBind++);
        b.phone = dest;
        b.at = System.currentTimeMillis();
        u.binds.put(b.bind, b);
        u.current = u.last = b;
        return ok("绑定成功", obj("mode", u.mode, "bind", b.bind));
    }

    /** Releases the binding, unless it was made just now: the app fires unbind and the next bind together. */
    private JSONObject unbind(User u) {
        if (u.current != null && System.currentTimeMillis() - u.current.at > UNBIND_GRACE_MS) u.current = null;
        return ok("解绑成功", obj("mode", u.mode, "bind", u.current == null ? "" : u.current.bind));
    }

    private JSONObject bill(User u, Map<String, String> p) {
        Binding b = u.binds.get(digits(p.get("called")));
        if (b == null) return err(400, "未找到该中间号的呼叫");
        if (b.bill != null) return err(400, "该通话已上报");
        Bill bill = new Bill();
        bill.id = nextId++;
        bill.userId = u.id;
        bill.caller = u.phone;
        bill.called = b.phone;
        bill.beginTime = time(p.get("start_time"));
        bill.duration = Math.max(0, num(p.getOrDefault("duration", ""), 0));
        bill.recordUrl = b.recordUrl;
        bills.add(bill);
        b.bill = bill;
        Customer c = byPhone(b.phone);
        if (c != null) {
            c.callNum++;
            c.duration = bill.duration;
            if (!bill.recordUrl.isEmpty()) c.recordUrl = bill.recordUrl;
        }
        return err(200, "上报成功");
    }

    private JSONObject billJson(Bill b) {
        Customer c = byPhone(b.called);
        return obj("id", b.id, "caller", b.caller, "called", b.called, "name", c == null ? "" : c.name,
                "begin_time", b.beginTime, "call_result", b.duration > 0 ? "正常接听" : "未接通",
                "call_duration", b.duration, "record_file_url", b.recordUrl);
    }

    private JSONObject billList(User u, Map<String, String> p) {
        String phone = p.getOrDefault("phone", ""), called = p.getOrDefault("called", ""), caller = p.getOrDefault("caller", "");
        LocalDate from = day(p.getOrDefault("start_time", "")), to = day(p.getOrDefault("end_time", ""));
        List<Bill> all = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (b.userId == u.id && (blank(phone) || b.caller.equals(phone)) && b.called.contains(called)
                    && b.caller.contains(caller) && inDays(b.beginTime, from, to)) all.add(b);
        }
        return ok("", paged(all, p.get("page"), p.get("pagesize")).stream().map(this::billJson).collect(Collectors.toList()));
    }

    private static JSONObject stats(List<Bill> list) {
        int connected = 0, seconds = 0, minutes = 0;
        for (Bill b : list) {
            if (b.duration > 0) connected++;
            seconds += b.duration;
            minutes += (b.duration + 59) / 60;
        }
        return obj("calls", list.size(), "connected", connected, "minutes", "" + minutes,
                "point", list.isEmpty() ? "0%" : Math.round(connected * 100.0 / list.size()) + "%",
                "avg", "" + (connected == 0 ? 0 : seconds / connected));
    }

    /** Statistics from the user's bills: today's figures and one row per day, newest first. */
    private JSONObject count(User u) {
        Map<String, List<Bill>> byDay = new TreeMap<>(Comparator.reverseOrder());
        for (Bill b : bills) if (b.userId == u.id) byDay.computeIfAbsent(b.beginTime.substring(0, 10), k -> new ArrayList<>()).add(b);
        JSONObject t = stats(byDay.getOrDefault(LocalDate.now().toString(), List.of()));
        JSONObject today = obj("call_job_num", t.get("calls"), "call_num", t.get("connected"), "point", t.get("point"),
                "call_minute", t.get("minutes"), "duration_avg", t.get("avg"));
        List<JSONObject> rows = new ArrayList<>();
        byDay.forEach((date, list) -> {
            JSONObject s = stats(list);
            rows.add(obj("date", date, "call", "" + s.get("calls"), "connect", "" + s.get("connected"), "minutes", s.get("minutes"),
                    "point", s.get("point")));
        });
        return ok("", obj("today", today, "data", rows));
    }

    // ---- tasks, notices, acks ----

    /** Hands out the next queued dial job once. */
    private JSONObject task(User u) {
        if (u.tasks.isEmpty()) return ok("", obj("job", false, "telphone", ""));
        u.taskOut = u.tasks.remove(0);
        return ok("", obj("job", true, "telphone", u.taskOut));
    }

    private JSONObject taskClear(User u) {
        JSONObject o = ok("", obj("job", false, "telphone", u.taskOut == null ? "" : u.taskOut));
        u.taskOut = null;
        return o;
    }

    private JSONObject noticeList(User u, Map<String, String> p) {
        List<JSONObject> all = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            all.add(obj("id", n.id, "title", n.title, "content", n.content, "create_time", n.createTime,
                    "status", u.read.contains(n.id) ? 1 : 0));
        }
        return ok("", paged(all, p.get("page"), p.get("pagesize")));
    }

    private JSONObject noticeInfo(User u, Map<String, String> p) {
        int id = num(p.getOrDefault("id", ""), -1);
        for (Notice n : notices) {
            if (n.id == id) {
                u.read.add(id);
                return ok("", obj("id", n.id, "title", n.title, "update_time", n.createTime, "ownername", n.ownername,
                        "content", n.content));
            }
        }
        return err(400, "公告不存在");
    }

    private JSONObject ack(User u, Map<String, String> p) {
        JSONObject m = messages.get(p.getOrDefault("msg_id", ""));
        if (m == null || m.getIntValue("user") != u.id) return err(400, "消息不存在");
        acks.add(obj("msg_id", m.getString("msg_id"), "user", u.id, "action", m.getString("action"), "time", now()));
        return err(200, "已确认");
    }

    // ---- operator console ----

    private Object operator(String op, Map<String, String> p) {
        if (op.equals("acks")) return ok("", acks);
        if (op.equals("update")) {
            for (String k : List.of("appversion", "title", "upgrade", "andriodDownloadurl", "appforce"))
                if (!blank(p.get(k))) update.put(k, p.get(k));
            return ok("已更新", update);
        }
        if (op.equals("notice")) {
            if (blank(p.get("title"))) return err(400, "缺少title");
            Notice n = new Notice();
            n.id = nextNotice++;
            n.title = p.get("title");
            n.content = p.getOrDefault("content", "");
            n.ownername = blank(p.get("ownername")) ? "管理员" : p.get("ownername");
            n.createTime = now();
            notices.add(n);
            return ok("已发布", obj("id", n.id));
        }
        User u = users.get(num(p.getOrDefault("user", "1"), -1));
        if (u == null) return err(400, "用户不存在");
        switch (op) {
            case "task":
                String phone = digits(p.get("telphone"));
                if (phone.length() < 3) return err(400, "缺少telphone");
                u.tasks.add(phone);
                return ok("已加入任务队列", obj("queued", u.tasks.size()));
            case "account":
                if (!blank(p.get("mode"))) u.mode = num(p.get("mode"), u.mode);
                if (!blank(p.get("auto_call"))) u.autoCall = num(p.get("auto_call"), u.autoCall);
                if (!blank(p.get("deploy_time"))) u.deployTime = num(p.get("deploy_time"), u.deployTime);
                if (!blank(p.get("expire_date"))) u.expireDate = p.get("expire_date");
                return ok("已修改", self(u));
            case "push":
                String action = p.getOrDefault("action", "");
                if (!List.of("notice", "call", "location").contains(action)) return err(400, "action 应为 notice/call/location");
                JSONObject data = new JSONObject(true);
                for (String k : List.of("title", "content", "phone", "location")) if (p.containsKey(k)) data.put(k, p.get(k));
                String msgId = "m" + (nextMsg++);
                data.put("ack_url", base() + "ack");
                data.put("msg_id", msgId);
                int sent = push.send(u.id, JSON.toJSONString(obj("action", action, "data", data)));
                if (sent == 0) return err(400, "用户不在线");
                messages.put(msgId, obj("msg_id", msgId, "user", u.id, "action", action));
                return ok("已推送", obj("msg_id", msgId, "sent", sent));
        }
        return null;
    }
}
