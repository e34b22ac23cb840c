/*
 * Stand-in for the backend at http://203.0.113.10:40020 (not served): the server's state. Loaded
 * once from the data file (system property backend.data, default stubs/backend/backend-data.json)
 * and kept in memory afterwards: users and their passwords and profiles, login tokens, SMS codes,
 * login history, push registration ids, messages and their read state, uploaded files, plus the
 * server's constants, start screen, app version, activities, static pages and images.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class BackendStore {

    static final long TOKEN_SECONDS = 7200;
    static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;

    /** Answers of tokenState(). */
    static final int TOKEN_CURRENT = 0;
    static final int TOKEN_REPLACED = 1;
    static final int TOKEN_UNKNOWN = 2;

    private final JsonObject data;
    private final String publicBase;
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final List<JsonObject> messages = new ArrayList<JsonObject>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> currentOpenid = new HashMap<String, String>();
    private final Map<String, String> registIds = new HashMap<String, String>();
    private final Map<String, List<JsonObject>> history = new HashMap<String, List<JsonObject>>();
    private final Map<String, Map<String, String>> msgStatus = new HashMap<String, Map<String, String>>();
    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private final SecureRandom random = new SecureRandom();
    private int uploadCount;

    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Session {
        final String userId;
        final long issuedAt;

        Session(String userId, long issuedAt) {
            this.userId = userId;
            this.issuedAt = issuedAt;
        }
    }

    private static final class SmsCode {
        final String code;
        final String use;
        final long sentAt;

        SmsCode(String code, String use, long sentAt) {
            this.code = code;
            this.use = use;
            this.sentAt = sentAt;
        }
    }

    private BackendStore(JsonObject data) {
        this.data = data;
        this.publicBase = text(data, "publicBase", "http://203.0.113.10:40020");
        for (JsonElement e : array("users")) {
            users.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : array("messages")) {
            messages.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject past = data.has("loginHistory") ? data.getAsJsonObject("loginHistory") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : past.entrySet()) {
            List<JsonObject> list = historyOf(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                list.add(item.getAsJsonObject().deepCopy());
            }
        }
    }

    static BackendStore load() {
        String path = System.getProperty("backend.data", "stubs/backend/backend-data.json");
        File file = new File(path);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), BackendCrypto.UTF8);
            return new BackendStore(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("backend data file not readable: " + file.getAbsolutePath()
                    + " (set -Dbackend.data=<file>)", e);
        }
    }

    /**
     * The server's own wall clock. Read through java.util.Date because a host that fakes
     * System.currentTimeMillis() for app code (Robolectric) must not move the server's clock.
     */
    static long now() {
        return new Date().getTime();
    }

    static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    // ---------------------------------------------------------------- users and login

    synchronized JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (text(u, "id", "").equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose account or phone is the given login name. */
    synchronized JsonObject userByLogin(String name) {
        for (JsonObject u : users) {
            if (text(u, "account", "").equals(name) || text(u, "phone", "").equals(name)) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject userByPhone(String phone) {
        for (JsonObject u : users) {
            if (text(u, "phone", "").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Passwords travel and are stored as the hex MD5 of the plain text. */
    synchronized boolean passwordMatches(JsonObject user, String md5) {
        String stored = text(user, "password", "");
        return stored.length() > 0 && stored.equalsIgnoreCase(md5);
    }

    /** The user as the app reads it (no password). */
    synchronized JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        if (!copy.has("companyList") || !copy.get("companyList").isJsonArray()) {
            copy.add("companyList", new JsonArray());
        }
        return copy;
    }

    /**
     * Issues a fresh token pair, makes it the user's current one (an older one is then "replaced":
     * logged in elsewhere) and records the login in the user's history.
     */
    synchronized JsonObject login(JsonObject user, String devModel, String devId, String way) {
        String userId = text(user, "id", "");
        String openid = UUID.randomUUID().toString().replace("-", "");
        long time = now();
        sessions.put(openid, new Session(userId, time));
        currentOpenid.put(userId, openid);

        JsonObject record = new JsonObject();
        record.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        record.addProperty("devModel", devModel == null ? "" : devModel);
        record.addProperty("devId", devId == null ? "" : devId);
        record.addProperty("ip", "127.0.0.1");
        record.addProperty("loginType", way);
        record.addProperty("operateTime", formatTime(time));
        historyOf(userId).add(record);

        JsonObject token = new JsonObject();
        token.addProperty("openid", openid);
        token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", TOKEN_SECONDS);
        token.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("userId", userId);
        token.addProperty("account", text(user, "account", ""));
        return token;
    }

    /** The user a token authorises, or null when it is unknown, replaced or expired. */
    synchronized JsonObject userForToken(String openid) {
        Session s = openid == null ? null : sessions.get(openid);
        if (s == null || tokenState(s.userId, openid) != TOKEN_CURRENT) {
            return null;
        }
        if (now() - s.issuedAt > TOKEN_SECONDS * 1000L) {
            return null;
        }
        return userById(s.userId);
    }

    synchronized int tokenState(String userId, String openid) {
        Session s = openid == null ? null : sessions.get(openid);
        if (s == null || !s.userId.equals(userId)) {
            return TOKEN_UNKNOWN;
        }
        return openid.equals(currentOpenid.get(userId)) ? TOKEN_CURRENT : TOKEN_REPLACED;
    }

    synchronized void setRegistId(String userId, String registId) {
        registIds.put(userId, registId);
    }

    /** 0 = changed; 1 = the old password is wrong; 2 = the new one equals the old one. */
    synchronized int changePassword(JsonObject user, String oldMd5, String newMd5) {
        if (!passwordMatches(user, oldMd5)) {
            return 1;
        }
        if (oldMd5.equalsIgnoreCase(newMd5)) {
            return 2;
        }
        user.addProperty("password", newMd5.toLowerCase());
        user.addProperty("isSetPwd", "1");
        return 0;
    }

    // ---------------------------------------------------------------- SMS codes

    synchronized String sendSmsCode(String phone, String use) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, use == null ? "" : use, now()));
        return code;
    }

    /** True when it is the code last sent to that phone and it is still valid. */
    synchronized boolean smsCodeValid(String phone, String code) {
        SmsCode sent = phone == null ? null : smsCodes.get(phone);
        return sent != null && code != null && sent.code.equals(code)
                && now() - sent.sentAt <= SMS_VALID_MILLIS;
    }

    /** A code works once. */
    synchronized void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    synchronized String lastSmsCode(String phone) {
        SmsCode sent = smsCodes.get(phone);
        return sent == null ? null : sent.code;
    }

    // ---------------------------------------------------------------- login history

    /** One page (1-based) of the user's logins, newest first. */
    synchronized JsonArray historyPage(String userId, int pageNo, int pageSize) {
        List<JsonObject> list = historyOf(userId);
        JsonArray page = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < from + pageSize && i < list.size(); i++) {
            page.add(list.get(list.size() - 1 - i).deepCopy());
        }
        return page;
    }

    synchronized int historyCount(String userId) {
        return historyOf(userId).size();
    }

    private List<JsonObject> historyOf(String userId) {
        List<JsonObject> list = history.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            history.put(userId, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- messages

    /** The message with that msgId that the user receives, or null. */
    synchronized JsonObject messageFor(String userId, String msgId) {
        for (JsonObject m : messages) {
            if (text(m, "msgId", "").equals(msgId) && isFor(m, userId)) {
                return m;
            }
        }
        return null;
    }

    /** "1" unread, "2" read (the MsgInfo.msgStatus values). */
    synchronized String messageStatus(String userId, JsonObject message) {
        String msgId = text(message, "msgId", "");
        Map<String, String> status = msgStatus.get(userId);
        if (status != null && status.containsKey(msgId)) {
            return status.get(msgId);
        }
        if (message.has("readBy")) {
            for (JsonElement e : message.getAsJsonArray("readBy")) {
                if (e.getAsString().equals(userId)) {
                    return "2";
                }
            }
        }
        return "1";
    }

    synchronized void setMessageStatus(String userId, String msgId, String value) {
        Map<String, String> status = msgStatus.get(userId);
        if (status == null) {
            status = new HashMap<String, String>();
            msgStatus.put(userId, status);
        }
        status.put(msgId, value);
    }

    private static boolean isFor(JsonObject message, String userId) {
        if (!message.has("userIds") || message.getAsJsonArray("userIds").size() == 0) {
            return true;
        }
        for (JsonElement e : message.getAsJsonArray("userIds")) {
            if (e.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- files

    /** Keeps the uploaded picture, makes it the user's avatar and returns its public URL. */
    synchronized String saveAvatar(JsonObject user, byte[] bytes, String contentType) {
        uploadCount++;
        String path = "/files/avatar/" + text(user, "id", "x") + "-" + uploadCount + ".jpg";
        files.put(path, new StoredFile(contentType == null ? "image/jpeg" : contentType, bytes));
        String url = publicBase + path;
        user.addProperty("avatar", url);
        return url;
    }

    synchronized StoredFile file(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- server configuration

    synchronized JsonArray constants() {
        return array("constants").deepCopy();
    }

    /** The start screen entry, or JSON null when none is set. */
    synchronized JsonElement startScreen() {
        JsonElement e = data.get("startScreen");
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    /** The latest app version, or JSON null when none is known. */
    synchronized JsonElement latestVersion() {
        JsonElement e = data.get("latestVersion");
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    synchronized JsonArray activities() {
        return array("activities").deepCopy();
    }

    /** A whole HTML page for a path under /static/html/, or null. */
    synchronized String page(String path) {
        JsonObject pages = data.has("pages") ? data.getAsJsonObject("pages") : new JsonObject();
        if (!pages.has(path)) {
            return null;
        }
        JsonObject p = pages.getAsJsonObject(path);
        String title = text(p, "title", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:16px;"
                + "color:#333;\"><h3>" + title + "</h3>" + text(p, "body", "") + "</body></html>";
    }

    /** A picture named in the data file ("images": name -> width, height, color, color2) as PNG. */
    synchronized byte[] image(String name) {
        JsonObject images = data.has("images") ? data.getAsJsonObject("images") : new JsonObject();
        if (!images.has(name)) {
            return null;
        }
        JsonObject img = images.getAsJsonObject(name);
        int w = img.has("width") ? img.get("width").getAsInt() : 100;
        int h = img.has("height") ? img.get("height").getAsInt() : 100;
        String top = text(img, "color", "#888888");
        return png(w, h, rgb(top), rgb(text(img, "color2", top)));
    }

    // ---------------------------------------------------------------- messages (MessageApi)

    synchronized void addMessages(JsonArray more) {
        for (JsonElement e : more) {
            messages.add(e.getAsJsonObject().deepCopy());
        }
    }

    /** The messages the user receives (only those to everyone for ""), newest first. */
    synchronized List<JsonObject> messagesFor(String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : messages) {
            if (isFor(m, userId)) {
                list.add(m);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "pushTime", "").compareTo(text(a, "pushTime", ""));
            }
        });
        return list;
    }

    // ---------------------------------------------------------------- sign-up and real name (RegisterApi)
    // (markPhoneVerified, takePhoneVerified and setPassword are in the account section)

    /** A new account for the phone: login name = phone, no name or ID number yet. */
    synchronized JsonObject createUser(String phone, String md5) {
        int id = 1000;
        for (JsonObject u : users) {
            id = Math.max(id, BackendApi.number(text(u, "id", ""), 0));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("account", phone);
        user.addProperty("phone", phone);
        user.addProperty("password", md5.toLowerCase());
        for (String key : new String[]{"name", "idcard", "avatar", "politicsStatus", "workUnit",
                "joinDateTime", "partyOrganizationName", "partyAge", "department", "departmentName", "recommender"}) {
            user.addProperty(key, "");
        }
        user.addProperty("roleId", "1");
        user.addProperty("userType", "0");
        user.addProperty("isPm", "0");
        user.addProperty("isSetPwd", "1");
        user.add("companyList", new JsonArray());
        user.addProperty("registTime", now());
        user.addProperty("qrUrl", "http://203.0.113.10:40021/static/html/qrcode/index.html?qrjson=");
        users.add(user);
        return user;
    }

    synchronized JsonObject userByIdcard(String idcard) {
        for (JsonObject u : users) {
            if (text(u, "idcard", "").equalsIgnoreCase(idcard)) {
                return u;
            }
        }
        return null;
    }

    synchronized void setRealName(JsonObject user, String name, String idcard) {
        user.addProperty("name", name);
        user.addProperty("idcard", idcard.toUpperCase());
    }

    // ---------------------------------------------------------------- account (AccountApi)

    /** Phones whose SMS code was checked (100007), with the time; a reset by phone needs one. */
    private final Map<String, Long> verifiedPhones = new HashMap<String, Long>();

    synchronized void markPhoneVerified(String phone) {
        verifiedPhones.put(phone, now());
    }

    /** True (once) when the phone's code was checked within the SMS validity time. */
    synchronized boolean takePhoneVerified(String phone) {
        Long at = verifiedPhones.remove(phone);
        return at != null && now() - at <= SMS_VALID_MILLIS;
    }

    synchronized void setPassword(JsonObject user, String md5) {
        user.addProperty("password", md5.toLowerCase());
        user.addProperty("isSetPwd", "1");
    }

    /** The new phone is also the login name where the account was the old phone. */
    synchronized void changePhone(JsonObject user, String phone) {
        if (text(user, "account", "").equals(text(user, "phone", ""))) {
            user.addProperty("account", phone);
        }
        user.addProperty("phone", phone);
    }

    /** The departments of the data file: id, name. */
    synchronized JsonArray departments() {
        return array("departments").deepCopy();
    }

    /** The name of the data file's department with that id, or null when there is none. */
    synchronized String departmentName(String id) {
        for (JsonElement e : array("departments")) {
            if (text(e.getAsJsonObject(), "id", "").equals(id)) {
                return text(e.getAsJsonObject(), "name", "");
            }
        }
        return null;
    }

    synchronized void setDepartment(JsonObject user, String id, String name, String recommender) {
        user.addProperty("department", id);
        user.addProperty("departmentName", name);
        user.addProperty("recommender", recommender);
    }

    // ---------------------------------------------------------------- settings and update (SettingApi)

    /** 100083: ends the session of that openid; its token no longer authorises anything. */
    synchronized void endSession(String openid) {
        Session s = sessions.remove(openid);
        if (s != null && openid.equals(currentOpenid.get(s.userId))) {
            currentOpenid.remove(s.userId);
            registIds.remove(s.userId);
        }
    }

    /** Makes versionNum the latest app version (force "1" = a forced update) and serves its APK. */
    synchronized void offerVersion(String versionNum, String force) {
        JsonElement latest = latestVersion();
        JsonObject v = latest.isJsonObject() ? latest.getAsJsonObject() : new JsonObject();
        v.addProperty("versionNum", versionNum);
        v.addProperty("versionName", versionNum);
        v.addProperty("downloadUrl", publicBase + "/files/app/pukou-" + versionNum + ".apk");
        v.addProperty("force", force);
        data.add("latestVersion", v);
        serveLatestPackage();
    }

    /**
     * Serves an installation package of the latest version at the path of its downloadUrl: a zip
     * holding a manifest that names the version and a 256 KB payload.
     */
    synchronized void serveLatestPackage() {
        JsonElement latest = latestVersion();
        if (!latest.isJsonObject()) {
            return;
        }
        JsonObject v = latest.getAsJsonObject();
        String url = text(v, "downloadUrl", "");
        if (!url.startsWith(publicBase + "/files/")) {
            return;
        }
        String versionNum = text(v, "versionNum", "");
        byte[] payload = new byte[256 * 1024];
        new java.util.Random(versionNum.hashCode()).nextBytes(payload);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.gardetia.pukou\" android:versionName=\"" + versionNum + "\" />")
                    .getBytes(BackendCrypto.UTF8));
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            zip.write(payload);
            zip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(url.substring(publicBase.length()),
                new StoredFile("application/vnd.android.package-archive", bytes.toByteArray()));
    }

    // ---------------------------------------------------------------- verification (VerifyApi)

    /** The user's gesture pattern (comma-separated cell indices), as 100016 saves it. */
    synchronized void setGesture(JsonObject user, String gesture) {
        user.addProperty("gesture", gesture);
    }

    /** Gesture verification on ("1") or off ("0"), as 100015 sets it. */
    synchronized void setGestureFlag(JsonObject user, String flag) {
        user.addProperty("gestureFlag", flag);
    }

    // ---------------------------------------------------------------- registration wizard (OldAccountApi)

    /**
     * A registration of the older wizard (before its password is set): the user of that phone
     * without a password (a pending one is taken over again), named after the identity given;
     * null when the phone already belongs to an account with a password.
     */
    synchronized JsonObject pendingUser(String phone, String name, String idcard, String way) {
        JsonObject user = userByPhone(phone);
        if (user != null && text(user, "password", "").length() > 0) {
            return null;
        }
        if (user == null) {
            user = createUser(phone, "");
        }
        user.addProperty("isSetPwd", "0");
        user.addProperty("registerWay", way);
        setRealName(user, name, idcard);
        return user;
    }

    // ---------------------------------------------------------------- device logs (RecordApi)

    /** Device log entries uploaded with 100082, in arrival order. */
    private final JsonArray clientLogs = new JsonArray();

    synchronized void addClientLogs(JsonArray logs) {
        clientLogs.addAll(logs);
    }

    synchronized JsonArray clientLogs() {
        return clientLogs.deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray array(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String text(JsonObject obj, String key, String fallback) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static int rgb(String color) {
        try {
            return Integer.parseInt(color.replace("#", ""), 16) & 0xffffff;
        } catch (NumberFormatException e) {
            return 0x888888;
        }
    }

    /** A w x h RGB PNG shaded from colour a (top) to colour b (bottom). */
    private static byte[] png(int w, int h, int a, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                float f = h > 1 ? y / (float) (h - 1) : 0f;
                for (int shift = 16, c = 0; shift >= 0; shift -= 8, c++) {
                    int from = (a >> shift) & 0xff;
                    int to = (b >> shift) & 0xff;
                    byte v = (byte) Math.round(from + (to - from) * f);
                    for (int x = 0; x < w; x++) {
                        row[1 + 3 * x + c] = v;
                    }
                }
                deflate.write(row);
            }
            deflate.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(out);
            dout.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(dout, "IHDR", ihdr.toByteArray());
            chunk(dout, "IDAT", raw.toByteArray());
            chunk(dout, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(BackendCrypto.UTF8);
        out.writeInt(content.length);
        out.write(typeBytes);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        out.writeInt((int) crc.getValue());
    }
}
