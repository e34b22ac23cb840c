/*
 * Turns an old-style response, either as a JSONObject or as its text, into a ParseResponse holding
 * its header and body.
 */
package com.gardetia.hoperun.intelligenceportal.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析旧接口的应答文本 {"header":{"retStatus":..,"retMessage":..},"body":{..}}
 */
public class BaseParseResponse {

	/**
	 * @param response 应答的 JSON 对象或其文本
	 * @throws JSONException 不是这种格式的应答
	 */
	public ParseResponse parseResponse(Object response) throws JSONException {
		// Any other object is parsed from its String.valueOf text; null becomes "null", which is
		// not an object and throws JSONException.
		JSONObject json = response instanceof JSONObject ? (JSONObject) response
				: new JSONObject(String.valueOf(response));
		// The header and its integer retStatus are required and throw when absent. retMessage
		// falls back to an empty string and body to null.
		JSONObject header = json.getJSONObject("header");
		return new ParseResponse(new ParseResponse.Header(header.getInt("retStatus"),
				header.optString("retMessage")), json.optJSONObject("body"));
	}
}
