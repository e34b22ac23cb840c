/*
 * Holds a list of WaterFee bill records in a CacheableEntity subclass; the list reference is
 * stored and returned as given, and stays null until set.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.water;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/***
 * 水费信息本地缓存
 *
 */

public class WaterDetailList extends CacheableEntity {
    private  ArrayList<WaterFee> waterDetails;

    public ArrayList<WaterFee> getWaterDetails() {
        return waterDetails;
    }

    public void setWaterDetails(ArrayList<WaterFee> waterDetails) {
        this.waterDetails = waterDetails;
    }
}
