/*
 * Carries a menu version string and a list of ZjsyCityModuleEntity items; both accessor pairs read
 * and write the single menuList field.
 */
package com.gardetia.pukou.model.main.city;

import java.util.List;

public class MenuBean {
    private String menuVersion;
    private List<ZjsyCityModuleEntity> menuList;

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public List<ZjsyCityModuleEntity> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<ZjsyCityModuleEntity> menuList) {
        this.menuList = menuList;
    }

    /**
     * Alias of getMenuList: setting through either setter changes what both getters return.
     */
    public List<ZjsyCityModuleEntity> getZjsyCityModuleEntities() {
        return menuList;
    }

    public void setZjsyCityModuleEntities(List<ZjsyCityModuleEntity> menuList) {
        this.menuList = menuList;
    }
}
