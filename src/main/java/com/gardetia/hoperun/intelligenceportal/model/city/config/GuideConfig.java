/*
 * Holds a guide picture name and its start and end times as plain strings; every field has only a
 * setter.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.config;

/**
 * 新手引导图配置：图片名与展示起止时间
 */
public class GuideConfig {

	private String picName;

	private String startTime;

	private String endTime;

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
