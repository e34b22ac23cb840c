/*
 * Turns a JSON array of banner entries into a list ordered by each entry's sort value. load parses
 * the text with org.json, hands each element's string form to Gson to build a CityBannerItem,
 * sorts the resulting array ascending by sort and copies it into a new bannerItemList, which the
 * getter then exposes. setBannerItemList replaces the list directly, bypassing parsing and
 * sorting.
 */
package com.gardetia.pukou.model.main.city;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityBanner implements Serializable {


    /**
     * 县市区的banner图片
     */
    private List<CityBannerItem> bannerItemList;

    public List<CityBannerItem> getBannerItemList() {
        return bannerItemList;
    }

    public void setBannerItemList(List<CityBannerItem> bannerItemList) {
        this.bannerItemList = bannerItemList;
    }


    /**
     * Must run before getBannerItemList returns parsed data; until then the list is null unless it
     * was set directly.
     */
    public void load(String jsonString) {
        try {
            // The array is parsed before the list is replaced, so a JSONException from malformed
            // text leaves the previous bannerItemList untouched and only prints the stack trace.
            JSONArray jsonArray = new JSONArray(jsonString);
            bannerItemList = new ArrayList<>();

            CityBannerItem[] bannerInfo = new CityBannerItem[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString yields the element's JSON text, which Gson parses again into an item;
                // an empty array gives an empty list.
                String bannerStr = jsonArray.optString(i);
                CityBannerItem bannerItem = new Gson().fromJson(bannerStr, CityBannerItem.class);
                bannerInfo[i] = bannerItem;
            }
            // Sorted ascending by sort, so entries with sort 3, 1, 2 come out as 1, 2, 3;
            // Arrays.sort on objects is stable, so equal sort values keep their order from the
            // JSON.
            Arrays.sort(bannerInfo, new Comparator<CityBannerItem>() {
                @Override
                public int compare(CityBannerItem o1, CityBannerItem o2) {
                    return o1.sort - o2.sort;
                }
            });

            for (int i = 0; i < bannerInfo.length; i++) {
                bannerItemList.add(bannerInfo[i]);
            }
            System.out.println("-----obj-----");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public class CityBannerItem implements Serializable {

        private String image_url;
        private String redirect_url;
        private String title;
        private int sort;
        private String menu_key;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getMenu_key() {
            return menu_key;
        }

        public void setMenu_key(String menu_key) {
            this.menu_key = menu_key;
        }
    }
}
