/*
 * Holds two fund values as plain strings, used as a nested part of NewPerson.
 */
package com.gardetia.hoperun.intelligenceportal.model.newmy;

public class FundData {
    private String fundBind;
    private String fundBalance;

    public String getFundBind() {
        return fundBind;
    }

    public void setFundBind(String fundBind) {
        this.fundBind = fundBind;
    }

    public String getFundBalance() {
        return fundBalance;
    }

    public void setFundBalance(String fundBalance) {
        this.fundBalance = fundBalance;
    }
}
