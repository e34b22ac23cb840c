package com.gardetia.hoperun.intelligenceportal.model;

import org.json.JSONObject;

/**
 * 配置接口的应答，格式同 ParseResponse
 */
public class ParseResponse1 extends ParseResponse {

	public ParseResponse1(Header header, JSONObject body) {
		super(header, body);
	}
}
