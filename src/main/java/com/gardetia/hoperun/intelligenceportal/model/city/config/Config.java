/*
 * One key and value pair; only the value has a getter, so the key is write-only here.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.config;

/**
 * 服务端下发的一条常量
 */
public class Config {

	private String key;

	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
