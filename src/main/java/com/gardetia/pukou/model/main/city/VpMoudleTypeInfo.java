/*
 * Pairs a pager page name (classify) with the list of MoudleTypeInfo items shown on that page;
 * both are plain fields read and written through getters and setters.
 */
package com.gardetia.pukou.model.main.city;

import com.gardetia.pukou.adapters.main.MoudleTypeInfo;

import java.io.Serializable;
import java.util.List;

public class VpMoudleTypeInfo implements Serializable {
    /**
     * pager 页面的名字
     */
    private String classify;
    /**
     * vpList is null until setVpList is called; the setter stores the given list reference as is.
     */
    private List<MoudleTypeInfo> vpList;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public List<MoudleTypeInfo> getVpList() {
        return vpList;
    }

    public void setVpList(List<MoudleTypeInfo> vpList) {
        this.vpList = vpList;
    }
}
