/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the my tab and services tab (100031 / 100032 where not served by HomeApi).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class MyApi extends BackendApi {

    MyApi(BackendStore store) {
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
