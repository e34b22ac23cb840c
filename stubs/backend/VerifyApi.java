/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the verification: password check (100024), gesture on/off (100015), save gesture (100016).
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Answers the password check, gesture switch and gesture save endpoints for the user found by the
 * openid parameter, or by the bearer token when openid is absent, refusing with TOKEN_INVALID when
 * none matches.
 */
final class VerifyApi extends BackendApi {

    VerifyApi(BackendStore store) {
        super(store);
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/user/password/check", "GET");            // 100024
        api.put("/app/config/user/gestureFlag", "POST");   // 100015
        api.put("/app/config/user/gesture", "POST");       // 100016
    }

    @Override
    JsonObject answer(BackendRequest req) {
        JsonObject user = store.userForToken(req.has("openid") ? req.param("openid") : req.bearer());
        if (user == null) {
            return refuse(BackendServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        String p = req.path;
        if (p.equals("/user/password/check")) {
            // password: MD5 of the login password
            if (!req.has("password")) {
                return refuse(BackendServer.BAD_PARAM, "参数错误");
            }
            if (!store.passwordMatches(user, req.param("password"))) {
                return refuse(BackendServer.LOGIN_WRONG, "密码错误");
            }
            return ok("验证成功", "data", JsonNull.INSTANCE);
        } else if (p.equals("/app/config/user/gestureFlag")) {
            // gestureFlag: "1" on, "0" off
            String flag = req.param("gestureFlag");
            if (!"1".equals(flag) && !"0".equals(flag)) {
                return refuse(BackendServer.BAD_PARAM, "参数错误");
            }
            store.setGestureFlag(user, flag);
            return ok("设置成功", "data", JsonNull.INSTANCE);
        } else {
            // gesture: the pattern, comma-separated cell indices 0-8
            String gesture = req.param("gesture");
            if (gesture == null || !gesture.matches("[0-8](,[0-8])*")) {
                return refuse(BackendServer.BAD_PARAM, "手势密码格式错误");
            }
            store.setGesture(user, gesture);
            return ok("设置成功", "data", JsonNull.INSTANCE);
        }
    }
}
