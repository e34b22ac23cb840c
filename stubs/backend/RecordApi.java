/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the client log upload (100082) and the other endpoints of the older code base's services.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class RecordApi extends BackendApi {

    RecordApi(BackendStore store) {
        super(store);
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/pxp-server/log/saveHaAppLog.do", "POST");   // 100082 (AES-wrapped)
    }

    @Override
    JsonObject answer(BackendRequest req) {
        return saveLogs(req);
    }

    /** 100082: logList = JSON array of the device's log entries; each is kept. */
    private JsonObject saveLogs(BackendRequest req) {
        JsonElement list;
        try {
            list = JsonParser.parseString(req.param("logList"));
        } catch (Exception e) {
            list = null;
        }
        if (list == null || !list.isJsonArray()) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        JsonArray logs = list.getAsJsonArray();
        for (JsonElement log : logs) {
            if (!log.isJsonObject()) {
                return refuse(BackendServer.BAD_PARAM, "参数错误");
            }
        }
        store.addClientLogs(logs);
        return ok("成功", "data", null);
    }
}
