/*
 * Implements SettingService around a single Source, which is passed in at construction and kept
 * for the object's lifetime.
 */
package com.gardetia.pukou.utils.permission.setting;

import com.gardetia.pukou.utils.permission.SettingService;
import com.gardetia.pukou.utils.permission.source.Source;

/**
 * 本应用的权限设置页面，从 source 打开
 */
public class PermissionSetting implements SettingService {

    private final Source source;

    public PermissionSetting(Source source) {
        this.source = source;
    }
}
