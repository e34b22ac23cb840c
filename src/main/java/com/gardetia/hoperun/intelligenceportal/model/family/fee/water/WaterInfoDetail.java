/*
 * Wraps a single WaterInfo object behind a getter and setter; the field stays null until
 * setWaterInfo is called.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.water;

/***
 * 网上营业厅水费本地详情信息
 *
 */

public class WaterInfoDetail {
	private WaterInfo waterInfo;

	public WaterInfo getWaterInfo() {
		return waterInfo;
	}

	public void setWaterInfo(WaterInfo waterInfo) {
		this.waterInfo = waterInfo;
	}
}
