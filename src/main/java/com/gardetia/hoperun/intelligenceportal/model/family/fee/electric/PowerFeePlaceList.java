/*
 * Wraps a list of PowerFeePlaceItem entries in a CacheableEntity. The field is package-private, so
 * classes in this package can reach it without going through the accessors.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * 电费缴费地点列表
 */
public class PowerFeePlaceList extends CacheableEntity {

    ArrayList<PowerFeePlaceItem> powerFeePlaceList;

    public ArrayList<PowerFeePlaceItem> getPowerFeePlaceList() {
        return powerFeePlaceList;
    }

    public void setPowerFeePlaceList(ArrayList<PowerFeePlaceItem> powerFeePlaceList) {
        this.powerFeePlaceList = powerFeePlaceList;
    }
}
