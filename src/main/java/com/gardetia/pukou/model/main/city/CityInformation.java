/*
 * Holds the news list parsed from the payload of request 100004, which ZjsyParseResponse hands to
 * load. Each array element is parsed by Gson into a CityInfomationItem, keeping array order.
 */
package com.gardetia.pukou.model.main.city;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class CityInformation {

    /**
     * Starts empty, so getInformationList never returns null, even before load runs.
     */
    private List<CityInfomationItem> informationList = new ArrayList<>();

    public List<CityInfomationItem> getInformationList() {
        return informationList;
    }

    /**
     * 解析资讯数组，不是数组时列表为空
     */
    public void load(String jsonString) {
        // A fresh list is made first, so a payload that is not an array ("null", an object) leaves
        // the list empty instead of keeping earlier items.
        informationList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                // optString gives each element's JSON text, which Gson reads into one item.
                informationList.add(new Gson().fromJson(array.optString(i), CityInfomationItem.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class CityInfomationItem {
        private String createTime;
        private String sourceLabel;
        private String url;

        public String getCreateTime() {
            return createTime;
        }

        public String getSourceLabel() {
            return sourceLabel;
        }

        public String getUrl() {
            return url;
        }
    }
}
