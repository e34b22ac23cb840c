/*
 * Plain holder for one electricity account record, made of seven string fields. Each setter and
 * getter stores and returns its value as given, with no parsing, trimming or validation. Every
 * field stays null until its setter runs, and PowerAccountList collects these records.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

/**
 * 电费户号
 */
public class PowerAccount {

    private String userId;
    private String zhh;
    private String busitime;
    private String busiid;
    private String status;
    private String createtime;
    /**
     * Kept as raw text like every other field here. Unlike the fee fields on PowerDetailItem and
     * PowerMain, no accessor converts it to a number.
     */
    private String arrearage;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZhh(String zhh) {
        this.zhh = zhh;
    }

    public void setBusitime(String busitime) {
        this.busitime = busitime;
    }

    public void setBusiid(String busiid) {
        this.busiid = busiid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setArrearage(String arrearage) {
        this.arrearage = arrearage;
    }

    public String getUserId() {
        return userId;
    }

    public String getZhh() {
        return zhh;
    }

    public String getBusitime() {
        return busitime;
    }

    public String getBusiid() {
        return busiid;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getArrearage() {
        return arrearage;
    }
}
