/*
 * Part of the backend stand-in (stubs/backend): one area's endpoints. Each area registers the API
 * paths it answers with the HTTP method RestClient uses for them, and answers a request of one of
 * them with the reply envelope ({"code":10000,"msg":..,"data"|"body":..}). State shared between
 * areas (users, tokens, SMS codes, messages) lives in BackendStore; an area's own state lives in
 * its fields, its own data in stubs/backend/<name>.json (loadData).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

abstract class BackendApi {

    protected final BackendStore store;

    BackendApi(BackendStore store) {
        this.store = store;
    }

    /** Puts path -> HTTP method ("GET", "POST", "PUT") of each endpoint this area answers. */
    abstract void routes(Map<String, String> api);

    /** The reply envelope for a request of one of this area's paths. */
    abstract JsonObject answer(BackendRequest req);

    /** A data file of this area, next to the main data file. */
    static JsonObject loadData(String name) {
        String main = System.getProperty("backend.data", "stubs/backend/backend-data.json");
        File file = new File(new File(main).getAbsoluteFile().getParentFile(), name);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), BackendCrypto.UTF8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend data file not readable: " + file, e);
        }
    }

    /** code 10000 and msg, with the payload under key ("data" or "body") unless key is null. */
    static JsonObject ok(String msg, String key, JsonElement payload) {
        JsonObject env = new JsonObject();
        env.addProperty("code", BackendServer.OK);
        env.addProperty("msg", msg);
        if (key != null) {
            env.add(key, payload == null ? JsonNull.INSTANCE : payload);
        }
        return env;
    }

    static JsonObject refuse(int code, String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", JsonNull.INSTANCE);
        return env;
    }

    static JsonObject page(int pageNo, int pageSize, int total) {
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", total);
        page.addProperty("totalPages", (total + pageSize - 1) / pageSize);
        return page;
    }

    /** Items pageNo (1-based) of pageSize of all under "data", with the "page" of all. */
    static JsonObject pageOf(JsonArray all, int pageNo, int pageSize) {
        JsonArray part = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < pageNo * pageSize && i < all.size(); i++) {
            part.add(all.get(i).deepCopy());
        }
        JsonObject env = ok("成功", "data", part);
        env.add("page", page(pageNo, pageSize, all.size()));
        return env;
    }

    static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
