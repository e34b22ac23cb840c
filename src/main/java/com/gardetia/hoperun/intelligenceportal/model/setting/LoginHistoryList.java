/*
 * Wraps an ArrayList of LoginHistoryItem under historys; the getter and setter pass the same list
 * reference straight through.
 */
package com.gardetia.hoperun.intelligenceportal.model.setting;

import java.util.ArrayList;

public class LoginHistoryList {
    private ArrayList<LoginHistoryItem> historys;

    public ArrayList<LoginHistoryItem> getHistorys() {
        return historys;
    }

    public void setHistorys(ArrayList<LoginHistoryItem> historys) {
        this.historys = historys;
    }
}
