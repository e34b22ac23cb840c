/*
 * Holds the list of CompanyItem entries as a CacheableEntity. The package-private field is null
 * until set, and the setter keeps the caller's list reference rather than a copy.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * 缴费公司列表
 */
public class CompanyList extends CacheableEntity {
    ArrayList<CompanyItem> configEntityList;

    public ArrayList<CompanyItem> getConfigEntityList() {
        return configEntityList;
    }

    public void setConfigEntityList(ArrayList<CompanyItem> configEntityList) {
        this.configEntityList = configEntityList;
    }
}
