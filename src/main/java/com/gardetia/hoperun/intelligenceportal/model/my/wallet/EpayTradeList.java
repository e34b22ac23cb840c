/*
 * Wraps a list of EpayTradeItem records; the getter returns the same list that was set, or null if
 * none was.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

import java.util.List;

public class EpayTradeList {

    private List<EpayTradeItem> recordsList;

    public List<EpayTradeItem> getRecordsList() {
        return recordsList;
    }

    public void setRecordsList(List<EpayTradeItem> recordsList) {
        this.recordsList = recordsList;
    }
}
