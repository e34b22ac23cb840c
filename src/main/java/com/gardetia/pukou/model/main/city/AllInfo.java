/*
 * Mutable holder pairing a group title with that group's grid modules.
 */
package com.gardetia.pukou.model.main.city;

import java.util.List;

/**
 * 一组模块：组名和组内的模块
 */
public class AllInfo {

    private String title;
    private List<ZjsyCityMainName> gridModuleList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this group's contents.
     */
    public List<ZjsyCityMainName> getGridModuleList() {
        return gridModuleList;
    }

    public void setGridModuleList(List<ZjsyCityMainName> gridModuleList) {
        this.gridModuleList = gridModuleList;
    }
}
