/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the verification: password check (100024), gesture on/off (100015), save gesture (100016).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class VerifyApi extends BackendApi {

    VerifyApi(BackendStore store) {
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
