/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the account: reset by phone (100008), change phone (100022), departments (100107, 100108).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountApi extends BackendApi {

    AccountApi(BackendStore store) {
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
