/*
 * Holds one row of electricity fee detail as nine strings, and PowerDetailList gathers these rows.
 * The accessors store and return values unchanged. Only getPowerFeeDouble interprets a field,
 * turning the powerFee text into a number.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

/**
 * 电费详情
 */
public class PowerDetailItem {

    private String zhh;
    private String dz;
    private String dfny;
    private String dl;
    private String df;
    private String jfrq;
    private String jfzt;
    private String createtime;
    private String powerFee;


    public void setZhh(String zhh) {
        this.zhh = zhh;
    }

    public void setPowerFee(String powerFee) {
        this.powerFee = powerFee;
    }

    public void setDfny(String dfny) {
        this.dfny = dfny;
    }

    public void setJfrq(String jfrq) {
        this.jfrq = jfrq;
    }

    public void setJfzt(String jfzt) {
        this.jfzt = jfzt;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getZhh() {
        return zhh;
    }

    public String getPowerFee() {
        return powerFee;
    }

    public String getDfny() {
        return dfny;
    }

    public String getJfrq() {
        return jfrq;
    }

    public String getJfzt() {
        return jfzt;
    }

    public String getDl() {
        return dl;
    }

    public String getDf() {
        return df;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDz() {
        return dz;
    }

    /**
     * Parses powerFee with Double.parseDouble. A null value or non-numeric text throws, the
     * exception is caught and printed, and 0 is returned. So "35.6" gives 35.6, while "abc" or
     * null gives 0.0, which looks the same as a real zero fee. Other fields such as df are never
     * parsed here.
     */
    public double getPowerFeeDouble() {
        double d = 0;
        try {
            d = Double.parseDouble(powerFee);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
