/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the settings and update: log out (100083), share config (100014).
 * The version check (100033) is served in BackendServer; this area serves the installation package of the latest version.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

final class SettingApi extends BackendApi {

    private final JsonObject data = loadData("settings.json");

    SettingApi(BackendStore store) {
        super(store);
        store.serveLatestPackage();
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/oauth/delTokenAndRegistId", "POST");  // 100083
        api.put("/app/config/share/query", "POST");     // 100014
    }

    @Override
    JsonObject answer(BackendRequest req) {
        if (req.path.equals("/oauth/delTokenAndRegistId")) {
            return logOut(req);
        }
        return shareConfig(req);
    }

    /** 100083: refresh_token, userId, registId; the caller's token (the bearer openid) is dropped. */
    private JsonObject logOut(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null || !BackendStore.text(user, "id", "").equals(req.param("userId"))) {
            return refuse(BackendServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        store.endSession(req.bearer());
        return ok("退出成功", "data", JsonNull.INSTANCE);
    }

    /** 100014: share_key -> data {share_title, share_url, share_msg, share_key}. */
    private JsonObject shareConfig(BackendRequest req) {
        String key = req.param("share_key");
        JsonObject shares = data.getAsJsonObject("share");
        if (key == null || !shares.has(key)) {
            return refuse(BackendServer.BAD_PARAM, "没有该分享内容");
        }
        JsonObject share = shares.getAsJsonObject(key).deepCopy();
        share.addProperty("share_key", key);
        return ok("成功", "data", share);
    }
}
