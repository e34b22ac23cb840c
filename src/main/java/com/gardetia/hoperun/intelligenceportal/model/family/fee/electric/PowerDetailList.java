/*
 * Carries the result of an electricity fee query. It holds account and business fields that also
 * appear on PowerAccount, a status with a return message, the PowerDetailItem rows, and three
 * third-party payment fields. All values are stored and returned unchanged. Nothing here checks
 * that the rows match the zhh set on the list.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.ArrayList;

/**
 * 电费列表
 */
public class PowerDetailList extends CacheableEntity {


    private String busiid;
    private String busitime;
    private String zhh;
    private String status;
    private String returnMsg;
    /**
     * Holds the caller's own list as passed to setPowerDetailList. It is null until set, so code
     * that loops over it must check for null first.
     */
    private ArrayList<PowerDetailItem> powerDetailList;

    /**
     * 第三方支付名称
     */
    private String yzfName;

    /**
     * 第三方支付编号
     */
    private String yzfCode;

    /**
     * 回调地址
     */
    private String yzfCallback;

    public ArrayList<PowerDetailItem> getPowerDetailList() {
        return powerDetailList;
    }

    public void setPowerDetailList(ArrayList<PowerDetailItem> powerDetailList) {
        this.powerDetailList = powerDetailList;
    }

    public String getZhh() {
        return zhh;
    }

    public void setZhh(String zhh) {
        this.zhh = zhh;
    }

    public String getBusitime() {
        return busitime;
    }

    public void setBusitime(String busitime) {
        this.busitime = busitime;
    }

    public String getBusiid() {
        return busiid;
    }

    public void setBusiid(String busiid) {
        this.busiid = busiid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * The same three yzf fields, with matching accessors, appear on GasInfoList. Electricity and
     * gas results therefore hand over payment details in the same shape.
     */
    public String getYzfName() {
        return yzfName;
    }

    public void setYzfName(String yzfName) {
        this.yzfName = yzfName;
    }

    public String getYzfCode() {
        return yzfCode;
    }

    public void setYzfCode(String yzfCode) {
        this.yzfCode = yzfCode;
    }

    public String getYzfCallback() {
        return yzfCallback;
    }

    public void setYzfCallback(String yzfCallback) {
        this.yzfCallback = yzfCallback;
    }
}
