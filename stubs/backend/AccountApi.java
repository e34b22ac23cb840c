/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the account: code check (100007), reset by phone (100008), change phone (100022), departments (100107, 100108).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

final class AccountApi extends BackendApi {

    static final int PHONE_TAKEN = 20007;
    static final int NOT_VERIFIED = 20008;

    AccountApi(BackendStore store) {
        super(store);
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/user/regist/smscode/verify", "POST");  // 100007
        api.put("/user/password/retrieve", "PUT");       // 100008
        api.put("/user/mobile", "PUT");                  // 100022
        api.put("/user/getDepartmentInfo", "POST");      // 100107
        api.put("/user/modifyDepartment", "POST");       // 100108
    }

    @Override
    JsonObject answer(BackendRequest req) {
        String p = req.path;
        if (p.equals("/user/regist/smscode/verify")) {
            return verifyCode(req);
        } else if (p.equals("/user/password/retrieve")) {
            return resetPassword(req);
        } else if (p.equals("/user/mobile")) {
            return changePhone(req);
        } else if (p.equals("/user/getDepartmentInfo")) {
            return departments();
        }
        return saveDepartment(req);
    }

    /** 100007: phone, code (, userId): the code last sent to the phone; the phone counts as proved. */
    private JsonObject verifyCode(BackendRequest req) {
        String phone = req.param("phone");
        if (!req.has("phone") || !req.has("code")) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        if (!store.smsCodeValid(phone, req.param("code"))) {
            return refuse(BackendServer.CODE_WRONG, "验证码错误");
        }
        store.useSmsCode(phone);
        store.markPhoneVerified(phone);
        return ok("验证成功", "data", JsonNull.INSTANCE);
    }

    /** 100008 (PUT): password (MD5) and phone or userId, whose phone was proved by 100007. */
    private JsonObject resetPassword(BackendRequest req) {
        JsonObject user = req.has("phone") ? store.userByPhone(req.param("phone")) : store.userById(req.param("userId"));
        if (!req.has("password")) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        if (user == null) {
            return refuse(BackendServer.PHONE_UNKNOWN, "该手机号未注册");
        }
        if (!store.takePhoneVerified(BackendStore.text(user, "phone", ""))) {
            return refuse(NOT_VERIFIED, "请先验证手机号");
        }
        store.setPassword(user, req.param("password"));
        return ok("密码重置成功，请重新登录", "data", JsonNull.INSTANCE);
    }

    /** 100022 (PUT): oldMobile (the caller's), newMobile and the code sent to it. */
    private JsonObject changePhone(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null) {
            return refuse(BackendServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        String phone = req.param("newMobile");
        if (phone == null || !phone.matches("1\\d{10}") || !req.has("code")) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        if (!BackendStore.text(user, "phone", "").equals(req.param("oldMobile"))) {
            return refuse(BackendServer.BAD_PARAM, "原手机号不正确");
        }
        if (!store.smsCodeValid(phone, req.param("code"))) {
            return refuse(BackendServer.CODE_WRONG, "验证码错误");
        }
        if (store.userByLogin(phone) != null) {
            return refuse(PHONE_TAKEN, "该手机号已被注册");
        }
        store.useSmsCode(phone);
        store.changePhone(user, phone);
        return ok("手机号修改成功，请重新登录", "data", JsonNull.INSTANCE);
    }

    /** 100107: msg = {"departmentList":[{"text","value"}]} as text (as the app reads it). */
    private JsonObject departments() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.departments()) {
            JsonObject item = new JsonObject();
            item.addProperty("text", BackendStore.text(e.getAsJsonObject(), "name", ""));
            item.addProperty("value", BackendStore.text(e.getAsJsonObject(), "id", ""));
            list.add(item);
        }
        JsonObject msg = new JsonObject();
        msg.add("departmentList", list);
        return ok(msg.toString(), null, null);
    }

    /** 100108: userId (the caller), department (an id of 100107 or empty), recommender. */
    private JsonObject saveDepartment(BackendRequest req) {
        JsonObject user = store.userForToken(req.bearer());
        if (user == null || !BackendStore.text(user, "id", "").equals(req.param("userId"))) {
            return refuse(BackendServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        String id = req.has("department") ? req.param("department") : "";
        String name = id.length() == 0 ? "" : store.departmentName(id);
        if (name == null) {
            return refuse(BackendServer.BAD_PARAM, "部门不存在");
        }
        String recommender = req.param("recommender");
        store.setDepartment(user, id, name, recommender == null ? "" : recommender);
        return ok("修改成功", "data", JsonNull.INSTANCE);
    }
}
