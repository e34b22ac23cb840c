/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the sign-up, set password, real-name check and the ID-check service (100123, 100007, 100023, 100119, 100115).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class RegisterApi extends BackendApi {

    RegisterApi(BackendStore store) {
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
