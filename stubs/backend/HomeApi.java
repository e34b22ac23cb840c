/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the home tab: banners (100003), activities, menu list (100031), templates (100032), weather (100121), news of a catalogue (100117), service search.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class HomeApi extends BackendApi {

    HomeApi(BackendStore store) {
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
