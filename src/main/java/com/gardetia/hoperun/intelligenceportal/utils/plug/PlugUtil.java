/*
 * Keeps one process-wide, publicly writable map of PlugVersion values keyed by String, which any
 * caller reads or changes directly.
 */
package com.gardetia.hoperun.intelligenceportal.utils.plug;

import com.gardetia.hoperun.intelligenceportal.model.city.plug.PlugVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件版本：插件标识 -> 服务端版本
 */
public class PlugUtil {

	public static Map<String, PlugVersion> versionMap = new HashMap<String, PlugVersion>();
}
