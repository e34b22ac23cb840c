/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the client log upload (100082) and the other endpoints of the older code base's services.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class RecordApi extends BackendApi {

    RecordApi(BackendStore store) {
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
