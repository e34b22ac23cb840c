/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the sign-up, set password, real-name check and the ID-check service (100123, 100023, 100119, 100115; 100007, the code check, is AccountApi's).
 * The ID-check service (https://api.spiderid.cn/api/router/rest in the app, an identity service: a
 * plain stand-in) answers from its input: the ID number's birth date and check digit (GB 11643), the
 * name's form, and the names, ID numbers and phones of the accounts it knows; a face image must be
 * a JPEG or PNG. Its reply: {"code":0,"message":..,"data":{"incorrect":100 = pass,"message":..,"score":..}}.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;

final class RegisterApi extends BackendApi {

    static final int PHONE_TAKEN = 20101;
    static final int NOT_VERIFIED = 20102;

    RegisterApi(BackendStore store) {
        super(store);
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/user/checkUser", "GET");                      // 100123
        api.put("POST /user/password", "POST");                 // 100023 (PUT is 100011)
        api.put("/user/realname", "POST");                      // 100119
        api.put("/api/router/rest", "POST");                    // 100115, the ID-check service
    }

    @Override
    JsonObject answer(BackendRequest req) {
        String p = req.path;
        if (p.equals("/user/checkUser")) {
            return checkUser(req);
        } else if (p.equals("/user/password")) {
            return setPassword(req);
        } else if (p.equals("/user/realname")) {
            return realName(req);
        }
        return idCheck(req);
    }

    /** 100123 (GET): phone -> refused when it already has an account. */
    private JsonObject checkUser(BackendRequest req) {
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return refuse(BackendServer.BAD_PARAM, "请输入正确的手机号");
        }
        if (store.userByPhone(phone) != null) {
            return refuse(PHONE_TAKEN, "该手机号已注册，请直接登录");
        }
        return ok("该手机号可以注册", "data", JsonNull.INSTANCE);
    }

    /**
     * 100023 (POST): password (MD5) and phone or userId. Allowed for the signed-in owner or a phone
     * just verified by 100007; a phone without an account gets a new one.
     */
    private JsonObject setPassword(BackendRequest req) {
        String md5 = req.param("password");
        if (md5 == null || !md5.matches("[0-9a-fA-F]{32}") || (!req.has("phone") && !req.has("userId"))) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        JsonObject user = req.has("userId") ? store.userById(req.param("userId")) : store.userByPhone(req.param("phone"));
        if (user == null && req.has("userId")) {
            return refuse(BackendServer.PHONE_UNKNOWN, "用户不存在");
        }
        String phone = user == null ? req.param("phone") : BackendStore.text(user, "phone", "");
        JsonObject caller = store.userForToken(req.bearer());
        if ((caller == null || caller != user) && !store.takePhoneVerified(phone)) {
            return refuse(NOT_VERIFIED, "请先验证手机号");
        }
        if (user == null) {
            store.createUser(phone, md5);
            return ok("注册成功", "data", JsonNull.INSTANCE);
        }
        store.setPassword(user, md5);
        return ok("密码设置成功", "data", JsonNull.INSTANCE);
    }

    /** 100119: userId, openid (the caller's current token), name, idcard -> the account is real-named. */
    private JsonObject realName(BackendRequest req) {
        String openid = req.param("openid");
        JsonObject user = store.userForToken(openid);
        if (user == null || store.tokenState(req.param("userId"), openid) != BackendStore.TOKEN_CURRENT) {
            return refuse(BackendServer.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (!req.has("name") || !idNumberValid(req.param("idcard"))) {
            return refuse(BackendServer.BAD_PARAM, "姓名或身份证号不正确");
        }
        store.setRealName(user, req.param("name"), req.param("idcard"));
        return ok("认证成功", "data", JsonNull.INSTANCE);
    }

    /** 100115: method realid.idcard.verifyMobile (realname, idcard, phone) or realid.idcard.detectionFace (realname, idcard, image). */
    private JsonObject idCheck(BackendRequest req) {
        String method = req.param("method");
        boolean face = "realid.idcard.detectionFace".equals(method);
        if (!face && !"realid.idcard.verifyMobile".equals(method)) {
            return idReply("不支持的接口：" + method, null);
        }
        for (String key : new String[]{"appKey", "timestamp", "nonce", "sign", "realname", "idcard", face ? "image" : "phone"}) {
            if (!req.has(key)) {
                return idReply("缺少参数：" + key, null);
            }
        }
        String name = req.param("realname");
        String idcard = req.param("idcard");
        if (!idNumberValid(idcard)) {
            return idReply("成功", result(101, "身份证号码不正确"));
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return idReply("成功", result(102, "姓名格式不正确"));
        }
        JsonObject holder = store.userByIdcard(idcard);
        if (holder != null && !BackendStore.text(holder, "name", "").equals(name)) {
            return idReply("成功", result(103, "姓名与身份证号不一致"));
        }
        if (face) {
            if (!isImage(req.param("image"))) {
                return idReply("成功", result(105, "未检测到人脸"));
            }
            JsonObject pass = result(100, "人脸比对通过");
            pass.addProperty("score", 0.92);
            return idReply("成功", pass);
        }
        JsonObject owner = store.userByPhone(req.param("phone"));
        String ownerId = owner == null ? "" : BackendStore.text(owner, "idcard", "");
        if (ownerId.length() > 0 && !ownerId.equalsIgnoreCase(idcard)) {
            return idReply("成功", result(104, "手机号与身份信息不一致"));
        }
        return idReply("成功", result(100, "身份信息一致"));
    }

    private static JsonObject result(int incorrect, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("incorrect", incorrect);
        data.addProperty("message", message);
        return data;
    }

    private static JsonObject idReply(String message, JsonObject data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", data == null ? 400 : 0);
        env.addProperty("message", message);
        env.add("data", data == null ? JsonNull.INSTANCE : data);
        return env;
    }

    /** 18 characters, a real birth date, and the GB 11643 check digit. */
    static boolean idNumberValid(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(idcard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        return checkCharacterMatches(idcard);
    }

    /** The GB 11643 check character (the 18th) of 17 digits and one more character. */
    static boolean checkCharacterMatches(String idcard) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /** Base64 of a JPEG or PNG picture. */
    private static boolean isImage(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            return b.length > 4 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
                    || (b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
