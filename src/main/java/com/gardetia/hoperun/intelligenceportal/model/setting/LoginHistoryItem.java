package com.gardetia.hoperun.intelligenceportal.model.setting;

/**
 * 一条登录记录（100099 的 logList 元素，Gson 按字段名读取）
 */
public class LoginHistoryItem {
    /** 登录设备型号 */
    private String devModel;
    /** 登录时间 */
    private String operateTime;

    public String getDevModel() {
        return devModel;
    }

    public String getOperateTime() {
        return operateTime;
    }
}
