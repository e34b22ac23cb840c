/*
 * Holds one plugin version string, exposed only through a getter.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.plug;

/**
 * 服务端下发的一个插件版本（Gson 解析）
 */
public class PlugVersion {

	private String versionPlug;

	public String getVersionPlug() {
		return versionPlug;
	}
}
