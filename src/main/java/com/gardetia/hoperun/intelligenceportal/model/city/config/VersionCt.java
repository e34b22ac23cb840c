/*
 * Holds the current version, download path, remark and upgrade flag, all as strings; this class
 * offers setters only and does not read or check any value.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.config;

/**
 * APP 版本检测信息
 */
public class VersionCt {

	private String curVersion;

	private String downloadpath;

	private String remark;

	private String upgradeFlag;

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUpgradeFlag(String upgradeFlag) {
		this.upgradeFlag = upgradeFlag;
	}
}
