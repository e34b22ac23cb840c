/*
 * Immutable holder for one parsed old-style response: a Header with status and message, plus the
 * raw body object.
 */
package com.gardetia.hoperun.intelligenceportal.model;

import org.json.JSONObject;

/**
 * 旧接口的应答：header（retStatus 0 为成功、retMessage 提示）和 body
 */
public class ParseResponse {

	private Header header;

	/**
	 * Null when the response had no body object, as BaseParseResponse builds it with
	 * optJSONObject.
	 */
	private JSONObject body;

	public ParseResponse(Header header, JSONObject body) {
		this.header = header;
		this.body = body;
	}

	public Header getHeader() {
		return header;
	}

	public JSONObject getBody() {
		return body;
	}

	public static class Header {

		private int retStatus;

		/**
		 * An empty string, not null, when the header had no retMessage.
		 */
		private String retMessage;

		public Header(int retStatus, String retMessage) {
			this.retStatus = retStatus;
			this.retMessage = retMessage;
		}

		public int getRetStatus() {
			return retStatus;
		}

		public String getRetMessage() {
			return retMessage;
		}
	}
}
