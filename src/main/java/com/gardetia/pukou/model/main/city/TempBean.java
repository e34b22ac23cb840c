/*
 * Groups the lists of key/name module entries used for the personal entry area, the info list,
 * page navigation and per-page module groups. MoudleBean is the shared key/name pair, and
 * CityTempBean ties one classify label to its own module list. Both are inner, non-static classes,
 * so creating one directly in Java needs an enclosing TempBean instance.
 */
package com.gardetia.pukou.model.main.city;

import java.io.Serializable;
import java.util.List;

public class TempBean {

    /**
     * 个人入口
     */
    private List<List<MoudleBean>> myhome;
    /**
     * 信息列表
     */
    private List<MoudleBean> infoList;
    /**
     * 分业页面的导航
     */
    private List<MoudleBean> navigation;
    /**
     * citytemp holds one CityTempBean per classify label, each with its own moduleList.
     */
    private List<CityTempBean> citytemp;
    /**
     * myhome is nested: each inner list is a separate group of MoudleBean entries, so
     * myhome.get(0).get(1) is the second entry of the first group.
     */
    public List<List<MoudleBean>> getMyhome() {
        return myhome;
    }

    public void setMyhome(List<List<MoudleBean>> myhome) {
        this.myhome = myhome;
    }


    public List<MoudleBean> getNavigation() {
        return navigation;
    }

    public void setNavigation(List<MoudleBean> navigation) {
        this.navigation = navigation;
    }

    public List<CityTempBean> getCitytemp() {
        return citytemp;
    }

    public void setCitytemp(List<CityTempBean> citytemp) {
        this.citytemp = citytemp;
    }

    public List<MoudleBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<MoudleBean> infoList) {
        this.infoList = infoList;
    }

    /**
     * 分页面信息列表的集合
     */
    public class CityTempBean implements Serializable{
        private List<MoudleBean> moduleList;
        private String classify;
        public List<MoudleBean> getModuleList() {
            return moduleList;
        }

        public void setModuleList(List<MoudleBean> moduleList) {
            this.moduleList = moduleList;
        }

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }
    }
    /**
     * Key/name pair reused by every list in TempBean; both fields are null until set.
     */
    public class MoudleBean implements Serializable{
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
