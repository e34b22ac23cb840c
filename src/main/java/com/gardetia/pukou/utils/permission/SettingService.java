package com.gardetia.pukou.utils.permission;

/**
 * 权限设置页面
 */
public interface SettingService {
}
