/*
 * Gson model of one server-configured module (menu entry). Its flags are strings compared as text,
 * and all fields are read-only after parsing.
 */
package com.gardetia.pukou.model.main.city;

/**
 * 服务端配置的模块（菜单）
 */
public class ZjsyCityModuleEntity {

    private String id;
    /** 模块标识，moduleMap 的键 */
    private String menuCode;
    private String menuName;
    /** "0" 为网页模块 */
    private String menuType;
    private String menuHref;
    /** "1" 打开前需要验证 */
    private String isPassword;
    /**
     * Icon address for the module; SearchServiceActivity sets it as the grid item's picture URL.
     */
    private String androidIcon;

    public String getId() {
        return id;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getMenuHref() {
        return menuHref;
    }

    /**
     * Callers compare with "1", so null or any other value means the module opens without
     * verification.
     */
    public String getIsPassword() {
        return isPassword;
    }

    public String getAndroidIcon() {
        return androidIcon;
    }
}
