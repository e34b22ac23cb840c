/*
 * Holds the fee summary for one electricity account as a CacheableEntity, with the account, fee,
 * billing month, business and status fields all stored as strings. Two getters convert the text
 * instead of returning it raw. getTotalCount parses an int itself, and getPowerFeeDouble passes
 * powerFee to FamilyUtil.parseDouble.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;
import com.gardetia.hoperun.intelligenceportal.utils.FamilyUtil;

/**
 * 电费
 */
public class PowerMain extends CacheableEntity {


    /**
     * 用户号
     */
    private String zhh;
    /**
     * 电费信息
     */
    private String powerFee;
    /**
     * 电费年月
     */
    private String dfny;
    /**
     * 电费
     */
    private String df;
    /**
     * 业务ID
     */
    private String busiid;
    /**
     * 总数
     */
    private String totalCount;
    /**
     * 状态
     */
    private String status;
    /**
     * 业务时间
     */
    private String busitime;

    public String getDfny() {
        return dfny;
    }

    public void setDfny(String dfny) {
        this.dfny = dfny;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getZhh() {
        return zhh;
    }

    public void setZhh(String zhh) {
        this.zhh = zhh;
    }

    /**
     * Integer.parseInt throws on null, on decimals and on surrounding spaces. The exception is
     * caught and printed, and 0 is returned. So "12" gives 12, but "12.0" or null gives 0. No
     * getter returns the raw string.
     */
    public int getTotalCount() {
        int result = 0;
        try {
            result = Integer.parseInt(totalCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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


    /**
     * 获取时间
     */
    public String getCreatetime() {

        // The createtime field is declared below its accessors. Java field order has no effect, so
        // it behaves like the other fields.
        return createtime;
    }

    /**
     * 设置时间
     */

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * 时间
     */
    private String createtime;

    public String getPowerFee() {
        return powerFee;
    }

    public void setPowerFee(String powerFee) {
        this.powerFee = powerFee;
    }

    /**
     * PowerDetailItem parses inline and falls back to 0. This method instead takes its result,
     * including for null or malformed input, entirely from FamilyUtil.parseDouble.
     */
    public double getPowerFeeDouble() {
        return FamilyUtil.parseDouble(powerFee);
    }

}
