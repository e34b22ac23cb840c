/*
 * Turns the text of each response into one object and posts it to the requesting Handler, with
 * what set to the request type. Both factories build a fresh instance and always post it. A failed
 * request, or text that is not a JSON object, keeps code CODE_FAILED, msg "", and jsonObj and data
 * null. A parsed object gets its code and msg. Its payload is taken from "data", or else "body",
 * and converted by request type: 100003 into a CityBanner, 100004 into a CityInformation, and any
 * other type kept as the raw JSON value.
 */
package com.gardetia.pukou.network;

import android.os.Handler;
import android.os.Message;

import com.gardetia.pukou.model.main.city.CityBanner;
import com.gardetia.pukou.model.main.city.CityInformation;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * 接口返回结果：{"code":10000,"msg":"...","data"或"body":...}
 * 解析后以 what = 请求类型、obj = 本对象发给发起请求的 Handler。
 */
public class ZjsyParseResponse extends BaseParseResponse {

    /** 请求失败（无返回、HTTP 错误或返回无法解析） */
    public static final int CODE_FAILED = -100001;

    private int requestType;

    /**
     * Stays CODE_FAILED unless load runs on a JSON object.
     */
    private int code = CODE_FAILED;
    private String msg = "";
    private JSONObject jsonObj;
    private Object data;

    /**
     * Private, so instances come only from successResponse and errorResponse.
     */
    private ZjsyParseResponse(int requestType) {
        this.requestType = requestType;
    }

    /**
     * 解析返回文本并通知 handler；文本不是 JSON 对象时按请求失败处理
     */
    public static BaseParseResponse successResponse(Handler handler, int requestType, HttpManager http,
                                                    String response, Map params, String uuid) {
        ZjsyParseResponse parseResponse = new ZjsyParseResponse(requestType);
        try {
            // nextValue accepts any JSON value, but only an object is loaded; arrays, strings and
            // parse errors leave the failure defaults in place.
            Object value = new JSONTokener(response).nextValue();
            if (value instanceof JSONObject) {
                parseResponse.load((JSONObject) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even when parsing failed, so the caller always gets exactly one callback for this
        // request.
        send(handler, parseResponse);
        return parseResponse;
    }

    /**
     * 请求失败：结果码 -100001，无提示信息
     */
    public static BaseParseResponse errorResponse(Handler handler, int requestType, HttpManager http,
                                                  Map params, String uuid) {
        ZjsyParseResponse parseResponse = new ZjsyParseResponse(requestType);
        send(handler, parseResponse);
        return parseResponse;
    }

    private static void send(Handler handler, ZjsyParseResponse parseResponse) {
        // With a null handler nothing is posted, but the parsed object is still returned.
        if (handler != null) {
            Message message = handler.obtainMessage(parseResponse.requestType, parseResponse);
            handler.sendMessage(message);
        }
    }

    private void load(JSONObject json) {
        jsonObj = json;
        // A JSON object with no code field gives 0, not CODE_FAILED, so such a response is told
        // apart from a failed request.
        code = json.optInt("code", 0);
        msg = json.optString("msg");
        // "data" wins whenever the key exists, even if it holds JSON null; "body" is read only
        // when "data" is absent.
        Object payload = json.has("data") ? json.opt("data") : json.opt("body");
        // Neither key present: payload becomes JSONObject.NULL, whose toString is "null", so the
        // loaders below get text rather than a null reference.
        if (payload == null) {
            payload = JSONObject.NULL;
        }
        switch (requestType) {
            case 100003:
                CityBanner cityBanner = new CityBanner();
                cityBanner.load(payload.toString());
                data = cityBanner;
                break;
            case 100004:
                CityInformation cityInformation = new CityInformation();
                // A non-array payload such as "null" leaves CityInformation with an empty list.
                cityInformation.load(payload.toString());
                data = cityInformation;
                break;
            default:
                // The raw value may be a JSONObject, a JSONArray, a primitive or JSONObject.NULL,
                // so callers test its type first, as SplashActivity does with instanceof.
                data = payload;
                break;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** 完整的返回 JSON，请求失败时为 null */
    public JSONObject getJsonObj() {
        return jsonObj;
    }

    /**
     * null for a failed request; otherwise the converted payload chosen in load.
     */
    public Object getData() {
        return data;
    }
}
