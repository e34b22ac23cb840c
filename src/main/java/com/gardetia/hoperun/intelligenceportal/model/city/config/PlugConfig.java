/*
 * Adds a version name and plugin identifier to the VersionCt fields; both are set-only here.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.config;

/**
 * 插件配置：插件标识、当前版本、下载地址（版本、地址、说明同 VersionCt）
 */
public class PlugConfig extends VersionCt {

	private String versionName;

	private String versionPlug;

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionPlug(String versionPlug) {
		this.versionPlug = versionPlug;
	}
}
