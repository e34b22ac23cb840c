/*
 * Wraps a list of PowerMessage entries in a CacheableEntity. The setter keeps the caller's list
 * reference, which stays null until set.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * 电费信息列表
 */
public class PowerMessageList extends CacheableEntity {

    private ArrayList<PowerMessage> powerMessageList;

    public ArrayList<PowerMessage> getPowerMessageList() {
        return powerMessageList;
    }

    public void setPowerMessageList(ArrayList<PowerMessage> powerMessageList) {
        this.powerMessageList = powerMessageList;
    }
}
