/*
 * Stand-in for the app's backend (http://203.0.113.10:40020, the agreement pages on :40021): a small
 * HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, answering the endpoints the
 * app calls with the bodies RestClient sends and in the reply envelope ZjsyParseResponse reads
 * ({"code":10000,"msg":..,"data"|"body":..}; a refusal is another code with a Chinese msg). Replies
 * to AES-wrapped requests are AES cipher text; the others plain JSON; either is sent gzip-compressed
 * when the request's Accept-Encoding allows it. State lives in BackendStore.
 * The app is pointed at it with -Dpukou.server=<baseUrl()>.
 */
package backend;

import static backend.BackendApi.number;
import static backend.BackendApi.ok;
import static backend.BackendApi.page;
import static backend.BackendApi.refuse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public class BackendServer {

    static final int OK = 10000;
    static final int TOKEN_INVALID = 10001;
    static final int SIGN_WRONG = 10003;
    static final int BAD_PARAM = 20000;
    static final int LOGIN_WRONG = 20001;
    static final int CODE_WRONG = 20002;
    static final int PHONE_UNKNOWN = 20003;
    static final int MSG_UNKNOWN = 20004;
    static final int OLD_PWD_WRONG = 20005;
    static final int SAME_PWD = 20006;

    private static final String MSG_TOKEN = "登录已失效，请重新登录";
    private static final String MSG_PARAM = "参数错误";
    private static final int MAX_UPLOAD = 5 * 1024 * 1024;

    /** API path -> the HTTP method RestClient uses for it. */
    private static final Map<String, String> API = new HashMap<String, String>();

    static {
        API.put("/app/config/constant/query", "POST");          // 100001
        API.put("/app/config/screen/queryByVersion", "POST");   // 100085
        API.put("/oauth/token", "POST");                        // 100002, 100100
        API.put("/sms/sendCode", "POST");                       // 100006
        API.put("/oauth/tokenSmsCode", "POST");                 // 100118
        API.put("/user/info", "GET");                           // 100009
        API.put("/user/push/checkRegistId.do", "POST");         // 100102
        API.put("/app/config/version/upgrade", "POST");         // 100033
        API.put("/user/push/updateMsgCount.do", "POST");        // 100092
        API.put("/user/password", "PUT");                       // 100011
        API.put("/pxp-server/log/getHaAppLog.do", "POST");      // 100099 (AES-wrapped)
        API.put("/pxp-server/activity/activityList.do", "POST"); // 100122 (JSON)
        API.put("/user/avatar", "POST");                        // 100026 (multipart)
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendStore store;
    /** API path -> the area that answers it. */
    private final Map<String, BackendApi> areas = new HashMap<String, BackendApi>();
    private final Map<String, String> areaMethods = new HashMap<String, String>();

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final int code;

        Reply(int status, String type, byte[] body, int code) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.code = code;
        }
    }

    private BackendServer(HttpServer server, BackendStore store) {
        this.server = server;
        this.store = store;
        final AtomicInteger count = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        List<BackendApi> list = new ArrayList<BackendApi>();
        list.add(new HomeApi(store));
        list.add(new MessageApi(store));
        list.add(new RegisterApi(store));
        list.add(new AccountApi(store));
        list.add(new SettingApi(store));
        list.add(new VerifyApi(store));
        list.add(new OldAccountApi(store));
        list.add(new RecordApi(store));
        for (BackendApi area : list) {
            Map<String, String> routes = new HashMap<String, String>();
            area.routes(routes);
            for (Map.Entry<String, String> e : routes.entrySet()) {
                areas.put(e.getKey(), area);
                areaMethods.put(e.getKey(), e.getValue());
            }
        }
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Loads the data file and starts serving on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        BackendStore store = BackendStore.load();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer backend = new BackendServer(http, store);
            http.start();
            System.out.println("[backend] serving on " + backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The device log entries received so far (100082). */
    public JsonArray clientLogs() {
        return store.clientLogs();
    }

    /** The code last "sent" by SMS to that phone and not used yet, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Offers versionNum as the app's latest version (force "1" = forced update), its APK served at its downloadUrl. */
    public void offerVersion(String versionNum, String force) {
        store.offerVersion(versionNum, force);
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange exchange) {
        Reply reply;
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        try {
            reply = dispatch(BackendRequest.read(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, "Server Error");
        }
        System.out.println("[backend] " + line + " -> " + reply.status
                + (reply.code != 0 ? " code " + reply.code : ""));
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            byte[] body = reply.body;
            String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (body.length > 0 && accepted != null && accepted.contains("gzip")) {
                // compressed as the request allows, the way a web server in front of the backend does
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(packed);
                gzip.write(body);
                gzip.close();
                body = packed.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (IOException e) {
            System.out.println("[backend] reply not delivered: " + e);
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(BackendRequest req) {
        String p = req.path;
        if (p.startsWith("/static/") || p.startsWith("/files/")) {
            return "GET".equals(req.method) ? resource(p) : text(405, "Method Not Allowed");
        }
        // An area may answer another method of a path served here: its route is "METHOD /path".
        if (areas.containsKey(req.method + " " + p)) {
            p = req.method + " " + p;
        }
        String method = API.containsKey(p) ? API.get(p) : areaMethods.get(p);
        if (method == null) {
            return text(404, "Not Found");
        }
        if (!method.equals(req.method)) {
            return text(405, "Method Not Allowed");
        }
        if (req.unreadable) {
            return json(req, refuse(BAD_PARAM, "请求数据无法解析"));
        }
        Map<String, String> signed = new HashMap<String, String>(req.params);
        if (p.equals("/pxp-server/public/catalog/querySource.do")) {
            // 100004's address carries its own query, which the app does not sign
            signed.remove("catalogAlias");
            signed.remove("sourceType");
        }
        if ("md5".equalsIgnoreCase(req.param("sign_type")) && req.has("sign")
                && !BackendCrypto.signMatches(signed)) {
            return json(req, refuse(SIGN_WRONG, "签名校验失败"));
        }
        return json(req, API.containsKey(p) ? api(req) : areas.get(p).answer(req));
    }

    private JsonObject api(BackendRequest req) {
        String p = req.path;
        if (p.equals("/app/config/constant/query")) {
            return ok("成功", "data", store.constants());
        } else if (p.equals("/app/config/screen/queryByVersion")) {
            return ok("成功", "data", store.startScreen());
        } else if (p.equals("/app/config/version/upgrade")) {
            return ok("成功", "data", store.latestVersion());
        } else if (p.equals("/oauth/token")) {
            return token(req);
        } else if (p.equals("/sms/sendCode")) {
            return sendSmsCode(req);
        } else if (p.equals("/oauth/tokenSmsCode")) {
            return tokenBySmsCode(req);
        } else if (p.equals("/user/info")) {
            return userInfo(req);
        } else if (p.equals("/user/push/checkRegistId.do")) {
            return checkRegistId(req);
        } else if (p.equals("/user/push/updateMsgCount.do")) {
            return markMessageRead(req);
        } else if (p.equals("/user/password")) {
            return changePassword(req);
        } else if (p.equals("/pxp-server/log/getHaAppLog.do")) {
            return loginHistory(req);
        } else if (p.equals("/pxp-server/activity/activityList.do")) {
            return activities(req);
        } else {
            return uploadAvatar(req);
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** 100002 / 100100: username (account or phone), password (MD5), grant_type "password". */
    private JsonObject token(BackendRequest req) {
        String grant = req.param("grant_type");
        if (!req.has("username") || !req.has("password") || (grant != null && !"password".equals(grant))) {
            return refuse(BAD_PARAM, MSG_PARAM);
        }
        JsonObject user = store.userByLogin(req.param("username"));
        if (user == null || !store.passwordMatches(user, req.param("password"))) {
            return refuse(LOGIN_WRONG, "账号或密码错误");
        }
        return ok("登录成功", "data", login(req, user, "password"));
    }

    /** 100006: mobile, smsUse, templateId, deviceId. */
    private JsonObject sendSmsCode(BackendRequest req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return refuse(BAD_PARAM, "请输入正确的手机号");
        }
        String use = req.param("smsUse");
        String code = store.sendSmsCode(mobile, use);
        System.out.println("[backend sms] to " + mobile + ": code " + code + " (" + use + ")");
        return ok("验证码已发送", "data", JsonNull.INSTANCE);
    }

    /** 100118: mobile (or phone) and the code sent to it. */
    private JsonObject tokenBySmsCode(BackendRequest req) {
        String phone = req.has("mobile") ? req.param("mobile") : req.param("phone");
        String code = req.param("code");
        if (phone == null || phone.length() == 0 || code == null || code.length() == 0) {
            return refuse(BAD_PARAM, MSG_PARAM);
        }
        if (!store.smsCodeValid(phone, code)) {
            return refuse(CODE_WRONG, "验证码错误");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            return refuse(PHONE_UNKNOWN, "该手机号未注册");
        }
        store.useSmsCode(phone);
        return ok("登录成功", "data", login(req, user, "smsCode"));
    }

    private JsonObject login(BackendRequest req, JsonObject user, String way) {
        return store.login(user, req.header("Device-Model"), req.header("Device-Id"), way);
    }

    /** 100009: the caller's user object under "body". */
    private JsonObject userInfo(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null) {
            return refuse(TOKEN_INVALID, MSG_TOKEN);
        }
        return ok("成功", "body", store.publicUser(user));
    }

    /** 100102: userId, registId, openid; root "result" 0 = still the current login, -1 = not. */
    private JsonObject checkRegistId(BackendRequest req) {
        String openid = req.has("openid") ? req.param("openid") : req.bearer();
        String userId = req.param("userId");
        int state = store.tokenState(userId, openid);
        JsonObject env = ok("成功", null, JsonNull.INSTANCE);
        if (state == BackendStore.TOKEN_CURRENT && store.userForToken(openid) != null) {
            if (req.has("registId") && !"null".equals(req.param("registId"))) {
                store.setRegistId(userId, req.param("registId"));
            }
            env.addProperty("result", 0);
            env.addProperty("message", "");
        } else if (state == BackendStore.TOKEN_REPLACED) {
            env.addProperty("result", -1);
            env.addProperty("message", "您的账号已在其他设备登录，如非本人操作，请及时修改密码");
        } else {
            env.addProperty("result", -1);
            env.addProperty("message", MSG_TOKEN);
        }
        return env;
    }

    /** 100092: userId, moudleKey, msgId -> the message is read for that user. */
    private JsonObject markMessageRead(BackendRequest req) {
        JsonObject caller = store.userForToken(req.bearer());
        String userId = req.has("userId") ? req.param("userId")
                : caller == null ? "" : BackendStore.text(caller, "id", "");
        if (store.userById(userId) == null
                || (caller != null && !BackendStore.text(caller, "id", "").equals(userId))) {
            return refuse(TOKEN_INVALID, MSG_TOKEN);
        }
        if (!req.has("msgId")) {
            return refuse(BAD_PARAM, MSG_PARAM);
        }
        if (store.messageFor(userId, req.param("msgId")) == null) {
            return refuse(MSG_UNKNOWN, "消息不存在");
        }
        store.setMessageStatus(userId, req.param("msgId"), "2");
        return ok("成功", "data", JsonNull.INSTANCE);
    }

    /** 100011 (PUT): oldPwd, newPwd, both MD5. */
    private JsonObject changePassword(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null) {
            return refuse(TOKEN_INVALID, MSG_TOKEN);
        }
        if (!req.has("oldPwd") || !req.has("newPwd")) {
            return refuse(BAD_PARAM, MSG_PARAM);
        }
        int result = store.changePassword(user, req.param("oldPwd"), req.param("newPwd"));
        if (result == 1) {
            return refuse(OLD_PWD_WRONG, "原密码错误");
        } else if (result == 2) {
            return refuse(SAME_PWD, "新密码不能与原密码相同");
        }
        return ok("密码修改成功", "data", JsonNull.INSTANCE);
    }

    /** 100099 (AES-wrapped): pageNo, pageSize -> data.logList and root page.totalPages. */
    private JsonObject loginHistory(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null) {
            return refuse(TOKEN_INVALID, MSG_TOKEN);
        }
        String userId = BackendStore.text(user, "id", "");
        int pageNo = Math.max(1, number(req.param("pageNo"), 1));
        int pageSize = Math.min(100, Math.max(1, number(req.param("pageSize"), 20)));
        int total = store.historyCount(userId);

        JsonObject data = new JsonObject();
        data.add("logList", store.historyPage(userId, pageNo, pageSize));
        JsonObject env = ok("成功", "data", data);
        env.add("page", page(pageNo, pageSize, total));
        return env;
    }

    /** 100122 (JSON): the latest activities; optional pageNo/pageSize. */
    private JsonObject activities(BackendRequest req) {
        JsonArray all = store.activities();
        if (!req.has("pageSize")) {
            return ok("成功", "data", all);
        }
        int pageNo = Math.max(1, number(req.param("pageNo"), 1));
        int pageSize = Math.max(1, number(req.param("pageSize"), 10));
        JsonArray part = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < pageNo * pageSize && i < all.size(); i++) {
            part.add(all.get(i));
        }
        JsonObject env = ok("成功", "data", part);
        env.add("page", page(pageNo, pageSize, all.size()));
        return env;
    }

    /** 100026 (multipart, part "file"): stores the picture; "body" = its URL. */
    private JsonObject uploadAvatar(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null) {
            return refuse(TOKEN_INVALID, MSG_TOKEN);
        }
        if (req.fileBytes == null || req.fileBytes.length == 0) {
            return refuse(BAD_PARAM, "请选择要上传的图片");
        }
        if (req.fileBytes.length > MAX_UPLOAD) {
            return refuse(BAD_PARAM, "图片不能超过5M");
        }
        return ok("上传成功", "body", new JsonPrimitive(store.saveAvatar(user, req.fileBytes, req.fileType)));
    }

    /** GET /static/html/.., /static/img/<name>.png, /files/.. */
    private Reply resource(String path) {
        if (path.startsWith("/static/html/")) {
            String html = store.page(path);
            if (html != null) {
                return new Reply(200, "text/html;charset=UTF-8", html.getBytes(BackendCrypto.UTF8), 0);
            }
        } else if (path.startsWith("/static/img/") && path.endsWith(".png")) {
            byte[] png = store.image(path.substring("/static/img/".length(), path.length() - 4));
            if (png != null) {
                return new Reply(200, "image/png", png, 0);
            }
        } else if (path.startsWith("/files/")) {
            BackendStore.StoredFile file = store.file(path);
            if (file != null) {
                return new Reply(200, file.contentType, file.bytes, 0);
            }
        }
        return text(404, "Not Found");
    }

    // ---------------------------------------------------------------- envelope

    /**
     * The envelope as JSON text, fixed addresses replaced by this server's, with every non-ASCII character written as a \\u escape, so the
     * reply reads the same whatever charset the client decodes it with (RestClient's upload branch
     * uses the platform default); AES cipher text of it for an AES-wrapped request.
     */
    private Reply json(BackendRequest req, JsonObject env) {
        // The data file names the app's fixed addresses; a reply names this server instead, so
        // pictures and pages the app loads from a reply come from here too.
        String text = GSON.toJson(env).replaceAll("http://203\\.0\\.113\\.10:4002[01]", baseUrl());
        StringBuilder ascii = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                ascii.append(c);
            } else {
                ascii.append(String.format("\\u%04x", (int) c));
            }
        }
        int code = env.get("code").getAsInt();
        if (req.encrypted) {
            byte[] cipher = BackendCrypto.aesEncrypt(ascii.toString()).getBytes(BackendCrypto.UTF8);
            return new Reply(200, "text/plain;charset=UTF-8", cipher, code);
        }
        return new Reply(200, "application/json;charset=UTF-8", ascii.toString().getBytes(BackendCrypto.UTF8), code);
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain;charset=UTF-8", body.getBytes(BackendCrypto.UTF8), 0);
    }
}
