/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the settings and update: log out (100083), share config (100014).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class SettingApi extends BackendApi {

    SettingApi(BackendStore store) {
        super(store);
    }

    @Override
    void routes(Map<String, String> api) {
    }

    @Override
    JsonObject answer(BackendRequest req) {
        return refuse(BackendServer.BAD_PARAM, "参数错误");
    }
}
