/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the the older code base's password recovery and registration wizard (100005, 100017, 100018, 100116, 100110, 100029, 100030, 100021, 100013, 100027).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class OldAccountApi extends BackendApi {

    OldAccountApi(BackendStore store) {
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
