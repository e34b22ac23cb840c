/*
 * Gson model of one category in the grid template: its name plus the modules under it, in template
 * order. Fields have no setters and are filled only by Gson. ModuleListBean gives each module's
 * key and template name.
 */
package com.gardetia.pukou.adapters.main;

import java.io.Serializable;
import java.util.List;

/**
 * 九宫格模版中的一个分类（Gson 解析 citygrid 模版）：
 * {"classify":"交通","moduleList":[{"key":"ha_city_tcc","name":"停车场"}, ...]}
 */
public class MoudleTypeInfo implements Serializable {
    /**
     * 分类名称
     */
    private String classify;
    /**
     * 分类下的模块，按模版中的顺序
     */
    private List<ModuleListBean> moduleList;

    public String getClassify() {
        return classify;
    }

    /**
     * null when the template entry has no moduleList field, because Gson leaves absent fields
     * unset.
     */
    public List<ModuleListBean> getModuleList() {
        return moduleList;
    }

    /**
     * 模版中的一个模块：key 对应模块表（menu）的 menuCode，name 为模版里的名称
     */
    public static class ModuleListBean implements Serializable {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
