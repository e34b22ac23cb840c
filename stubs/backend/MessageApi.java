/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the messages: message centre lists (100095, 100096), mark read (100097), messages by type (100106), news list (100004), unread count (100093).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class MessageApi extends BackendApi {

    MessageApi(BackendStore store) {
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
