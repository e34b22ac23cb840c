/*
 * Wraps a single list of ActivityOneItem records; the getter returns the stored list itself, which
 * is null if it was never set.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

import java.util.List;

/**
 * Function:钱包充值活动1记录列表
 */
public class ActivityOneList {

    private List<ActivityOneItem> recordsList;

    public List<ActivityOneItem> getRecordsList() {
        return recordsList;
    }

    public void setRecordsList(List<ActivityOneItem> recordsList) {
        this.recordsList = recordsList;
    }
}
