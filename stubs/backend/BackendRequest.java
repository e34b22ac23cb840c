/*
 * Stand-in for the backend at http://203.0.113.10:40020 (not served): one request as the app's
 * RestClient sends it, read back into params. Query string and url-encoded form (UTF-8), the JSON
 * POST, the AES-wrapped {"header":"<json>","body":"<cipher of the params JSON>"} POST and the
 * multipart upload (its file part kept as bytes).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

final class BackendRequest {

    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    private final HttpExchange exchange;

    /** True for the AES-wrapped form; its reply is AES-wrapped too. */
    boolean encrypted;
    /** Set when a body was sent but could not be read as what its type says. */
    boolean unreadable;

    /** The multipart file part named "file", if any. */
    byte[] fileBytes;
    String fileName;
    String fileType;

    private BackendRequest(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
    }

    static BackendRequest read(HttpExchange exchange) throws IOException {
        BackendRequest req = new BackendRequest(exchange);
        req.readForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String type = req.header("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (type.startsWith("multipart/form-data")) {
                req.readMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            } else if (firstNonSpace(body) == '{') {
                req.readJson(new String(body, BackendCrypto.UTF8), !type.startsWith("application/json"));
            } else {
                req.readForm(new String(body, LATIN1));
            }
        }
        return req;
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? null : value.trim();
    }

    boolean has(String name) {
        String value = param(name);
        return value != null && value.length() > 0;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The openid from "Authorization: Bearer  <openid>" (two spaces), or "" when none. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null) {
            return "";
        }
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer", 0, 6)) {
            auth = auth.substring(6).trim();
        }
        return auth;
    }

    private void readForm(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                unreadable = true;
            }
        }
    }

    /** A {"header","body"} object is the AES wrapper unless it came as application/json. */
    private void readJson(String text, boolean mayBeWrapper) {
        JsonObject obj;
        try {
            obj = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            unreadable = true;
            return;
        }
        if (mayBeWrapper && isString(obj, "header") && isString(obj, "body")) {
            encrypted = true;
            String plain = BackendCrypto.aesDecrypt(obj.get("body").getAsString());
            try {
                putAll(JsonParser.parseString(plain).getAsJsonObject());
            } catch (Exception e) {
                unreadable = true;
            }
        } else {
            putAll(obj);
        }
    }

    private void putAll(JsonObject obj) {
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void readMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.regionMatches(true, 0, "boundary=", 0, 9)) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            unreadable = true;
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                unreadable = true;
                break;
            }
            readPart(body, skipCrlf(body, start), trimCrlf(body, next));
            at = next;
        }
    }

    private void readPart(byte[] body, int from, int to) {
        int split = indexOf(body, "\r\n\r\n".getBytes(LATIN1), from);
        if (split < 0 || split > to) {
            return;
        }
        String name = null;
        String filename = null;
        String type = null;
        for (String line : new String(body, from, split - from, BackendCrypto.UTF8).split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        int dataStart = split + 4;
        byte[] data = new byte[Math.max(0, to - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) {
            if ("file".equals(name) || fileBytes == null) {
                fileBytes = data;
                fileName = filename;
                fileType = type;
            }
        } else if (name != null) {
            params.put(name, new String(data, BackendCrypto.UTF8));
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        return (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') ? i + 2 : i;
    }

    private static int trimCrlf(byte[] b, int end) {
        return (end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n') ? end - 2 : end;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isString(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString();
    }

    private static int firstNonSpace(byte[] body) {
        for (byte b : body) {
            if (b != ' ' && b != '\r' && b != '\n' && b != '\t') {
                return b;
            }
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
