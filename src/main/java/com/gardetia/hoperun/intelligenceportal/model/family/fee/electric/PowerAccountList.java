/*
 * Wraps a list of PowerAccount records in a CacheableEntity. The setter stores the reference as
 * given, so the list is null until set and is shared with the caller.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * 电费账户列表
 */
public class PowerAccountList extends CacheableEntity {

    private ArrayList<PowerAccount> powerBingList;

    public ArrayList<PowerAccount> getPowerBingList() {
        return powerBingList;
    }

    public void setPowerBingList(ArrayList<PowerAccount> powerBingList) {
        this.powerBingList = powerBingList;
    }
}
