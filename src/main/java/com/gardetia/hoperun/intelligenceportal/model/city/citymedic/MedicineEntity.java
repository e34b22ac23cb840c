/*
 * Holds one medicine's names, mark type, pay type and ratio, a show flag and a remark, all as
 * strings, and can go through Java serialization.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.citymedic;

import java.io.Serializable;

public class MedicineEntity implements Serializable {

	/**
	 * Fixed serial id; keeping it at 1L lets serialized copies read back after compatible field
	 * changes, while changing it makes earlier ones fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String mediName;
	private String commonName;
	private String markType;
	private String payType;
	private String payPropo;
	/**
	 * Kept as a string, not a boolean, so callers compare text.
	 */
	private String isMediShow;
	private String remark;

	public String getMediName() {
		return mediName;
	}

	public void setMediName(String mediName) {
		this.mediName = mediName;
	}

	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public String getMarkType() {
		return markType;
	}

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayPropo() {
		return payPropo;
	}

	public void setPayPropo(String payPropo) {
		this.payPropo = payPropo;
	}

	public String getIsMediShow() {
		return isMediShow;
	}

	public void setIsMediShow(String isMediShow) {
		this.isMediShow = isMediShow;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
