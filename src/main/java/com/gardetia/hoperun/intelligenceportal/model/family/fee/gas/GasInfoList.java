/*
 * Carries a gas query result as a CacheableEntity. It holds the GasInfo records, an arrearage
 * string, and the same three third-party payment fields that PowerDetailList has. Values are
 * stored and returned unchanged, and the list is null until setGasDetails runs.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class GasInfoList extends CacheableEntity {
	private List<GasInfo> gasDetails;
	/**
	 * Stored as text next to the records rather than summed from them.
	 */
	private String arrearage;

	/**
	 * 第三方支付名称
	 */
	private String yzfName;

	/**
	 * 第三方支付编号
	 */
	private String yzfCode;

	/**
	 * 回调地址
	 */
	private String yzfCallback;


	public List<GasInfo> getGasDetails() {
		return gasDetails;
	}

	public void setGasDetails(List<GasInfo> gasDetails) {
		this.gasDetails = gasDetails;
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getYzfCode() {
		return yzfCode;
	}

	public void setYzfCode(String yzfCode) {
		this.yzfCode = yzfCode;
	}

	public String getYzfName() {
		return yzfName;
	}

	public void setYzfName(String yzfName) {
		this.yzfName = yzfName;
	}

	public String getYzfCallback() {
		return yzfCallback;
	}

	public void setYzfCallback(String yzfCallback) {
		this.yzfCallback = yzfCallback;
	}
}
