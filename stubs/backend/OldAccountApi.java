/*
 * Part of the backend stand-in (stubs/backend): the endpoints of the the older code base's password recovery and registration wizard (100005, 100017, 100018, 100116, 100110, 100029, 100030, 100021, 100013, 100027).
 * A registration creates the account of its phone, named after the identity given, without a
 * password: the wizard then verifies the phone (100007) and sets the password (100023). Alipay,
 * the phone operators, UnionPay and the Zhima/face check are outside services; their checks are
 * made here from the request (ID number check digit, card number check digit, the Alipay answer).
 * Invitation codes come from oldaccount.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class OldAccountApi extends BackendApi {

    static final int ID_MISMATCH = 20010;
    static final int ID_WRONG = 20011;
    static final int PHONE_TAKEN = 20012;
    static final int CARD_WRONG = 20013;
    static final int INVITE_WRONG = 20014;
    static final int AUTH_FAILED = 20015;

    /** The app id and partner id the Alipay authorisation is made for. */
    static final String ALIPAY_APPID = "2019060165432100";
    static final String ALIPAY_PID = "2088123456780000";

    private final Set<String> inviteCodes = new HashSet<String>();
    /** userId -> certifyId of its face check (100116), until the check is confirmed. */
    private final Map<String, String> certifies = new HashMap<String, String>();
    private String alipayPrivateKey;

    OldAccountApi(BackendStore store) {
        super(store);
        for (JsonElement e : loadData("oldaccount.json").getAsJsonArray("inviteCodes")) {
            inviteCodes.add(e.getAsString());
        }
    }

    @Override
    void routes(Map<String, String> api) {
        api.put("/user/check", "GET");                                   // 100005
        api.put("/user/alipay/regist", "POST");                          // 100017
        api.put("/user/alipay/call", "PUT");                             // 100018
        api.put("/user/alipayCertify/registWhitoutReturnUrl", "POST");   // 100116
        api.put("/user/alipayCertify/callback", "GET");                  // 100110
        api.put("/user/operator/regist", "POST");                        // 100029
        api.put("/user/unionpay/regist", "POST");                        // 100030
        api.put("/user/invitecode/regist", "POST");                      // 100021
        api.put("/user/photo/save", "POST");                             // 100013
        api.put("/user/zmxy/result", "GET");                             // 100027 (the Zhima return link)
    }

    @Override
    JsonObject answer(BackendRequest req) {
        String p = req.path;
        if (p.equals("/user/check")) {
            return checkUser(req);
        } else if (p.equals("/user/alipay/call")) {
            return alipayAuthorised(req);
        } else if (p.equals("/user/alipayCertify/callback")) {
            return faceChecked(req);
        } else if (p.equals("/user/zmxy/result")) {
            return zhimaResult(req);
        }
        if (!req.has("name") || !req.has("phone") || !req.has("idcard")) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        if (!idcardValid(req.param("idcard"))) {
            return refuse(ID_WRONG, "身份证号码有误");
        }
        JsonObject taken = store.userByIdcard(req.param("idcard"));
        if (taken != null && !BackendStore.text(taken, "phone", "").equals(req.param("phone"))) {
            return refuse(PHONE_TAKEN, "该身份证号已注册");
        }
        if (p.equals("/user/unionpay/regist") && !cardValid(req.param("cardNo"))) {
            return refuse(CARD_WRONG, "银行卡号有误");
        }
        if (p.equals("/user/invitecode/regist") && !inviteCodes.contains(req.param("code"))) {
            return refuse(INVITE_WRONG, "邀请码无效");
        }
        if (p.equals("/user/photo/save") && !req.has("id")) {
            return refuse(BackendServer.BAD_PARAM, "请先上传手持身份证照片");
        }
        JsonObject user = store.pendingUser(req.param("phone"), req.param("name"), req.param("idcard"),
                p.substring("/user/".length(), p.lastIndexOf('/')));
        if (user == null) {
            return refuse(PHONE_TAKEN, "该手机号已注册，请直接登录");
        }
        String id = BackendStore.text(user, "id", "");
        String department = req.has("department") ? store.departmentName(req.param("department")) : null;
        if (department != null) {
            store.setDepartment(user, req.param("department"), department,
                    req.has("recommender") ? req.param("recommender") : "");
        }
        if (p.equals("/user/invitecode/regist")) {
            inviteCodes.remove(req.param("code"));
            JsonObject body = new JsonObject();
            body.addProperty("name", req.param("name"));
            body.addProperty("id", id);
            return ok("成功", "body", body);
        } else if (p.equals("/user/alipay/regist")) {
            JsonObject body = new JsonObject();
            body.addProperty("pid", ALIPAY_PID);
            body.addProperty("appid", ALIPAY_APPID);
            body.addProperty("privateKey", alipayKey());
            body.addProperty("id", id);
            return ok("成功", "body", body);
        } else if (p.equals("/user/alipayCertify/registWhitoutReturnUrl")) {
            String certifyId = UUID.randomUUID().toString().replace("-", "");
            synchronized (certifies) {
                certifies.put(id, certifyId);
            }
            JsonObject body = new JsonObject();
            body.addProperty("idcard", BackendStore.text(user, "idcard", ""));
            body.addProperty("name", req.param("name"));
            body.addProperty("id", id);
            body.addProperty("certifyId", certifyId);
            body.addProperty("url", "https://openapi.alipay.com/gateway.do?biz_content=%7B%22certify_id%22%3A%22"
                    + certifyId + "%22%7D&method=alipay.user.certify.open.certify");
            return ok("成功", "body", body);
        }
        return ok("成功", "body", new JsonPrimitive(id));
    }

    /** 100005 (GET): phone and idcard of a registered user -> "body" = the user's id. */
    private JsonObject checkUser(BackendRequest req) {
        if (!req.has("phone") || !req.has("idcard")) {
            return refuse(BackendServer.BAD_PARAM, "参数错误");
        }
        JsonObject user = store.userByPhone(req.param("phone"));
        if (user == null) {
            return refuse(BackendServer.PHONE_UNKNOWN, "该手机号未注册");
        }
        if (!BackendStore.text(user, "idcard", "").equalsIgnoreCase(req.param("idcard"))) {
            return refuse(ID_MISMATCH, "身份证号码与手机号码不匹配");
        }
        return ok("成功", "body", new JsonPrimitive(BackendStore.text(user, "id", "")));
    }

    /** 100018 (PUT): the Alipay answer (resultStatus, result, memo) for the registration userId. */
    private JsonObject alipayAuthorised(BackendRequest req) {
        JsonObject user = store.userById(req.param("userId"));
        if (user == null) {
            return refuse(BackendServer.PHONE_UNKNOWN, "用户不存在");
        }
        String result = req.has("result") ? req.param("result") : "";
        if (!"9000".equals(req.param("resultStatus")) || !result.contains("success=true")
                || !result.contains("result_code=200") || !result.contains("app_id=" + ALIPAY_APPID)) {
            return refuse(AUTH_FAILED, "支付宝授权失败：" + (req.has("memo") ? req.param("memo") : "未授权"));
        }
        return ok("授权成功", "data", null);
    }

    /** 100110 (GET): userId whose face check (100116) was made. */
    private JsonObject faceChecked(BackendRequest req) {
        synchronized (certifies) {
            if (certifies.remove(req.param("userId")) == null) {
                return refuse(AUTH_FAILED, "认证未完成");
            }
        }
        return ok("认证成功", "data", null);
    }

    /**
     * 100027 (GET, the Zhima return link): userId of a face registration (100116) whose password
     * is not set yet -> root "success" "true"; else "false" with "failedReason".
     */
    private JsonObject zhimaResult(BackendRequest req) {
        JsonObject user = store.userById(req.param("userId"));
        boolean passed = user != null && "alipayCertify".equals(BackendStore.text(user, "registerWay", ""))
                && BackendStore.text(user, "password", "").length() == 0;
        JsonObject env = ok("成功", "body", null);
        env.addProperty("success", String.valueOf(passed));
        env.addProperty("failedReason", passed ? "" : "人脸识别认证未通过");
        return env;
    }

    /** A fresh RSA key (PKCS#8, Base64) the app signs its Alipay authorisation with. */
    private synchronized String alipayKey() {
        if (alipayPrivateKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                alipayPrivateKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return alipayPrivateKey;
    }

    /** 18 characters, a real date, and the GB 11643 check character. */
    static boolean idcardValid(String id) {
        if (id == null || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return false;
        }
        return RegisterApi.checkCharacterMatches(id);
    }

    /** 13 to 19 digits passing the Luhn check. */
    static boolean cardValid(String card) {
        if (card == null || !card.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
