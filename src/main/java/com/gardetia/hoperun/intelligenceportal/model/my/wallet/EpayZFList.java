/*
 * Carries a list of EpayZFListItem entries together with a fee amount, an order ID and a
 * hasAccount flag, all as plain Strings.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

import java.util.List;

/**
 * Function:智能政务待支付列表
 */
public class EpayZFList {

    private List<EpayZFListItem> epayZFList;
    private String feeMoney;
    private String orderId;
    /**
     * Kept as text, not a boolean, so callers test its string value and must handle null when it
     * was never set.
     */
    private String hasAccount;

    public List<EpayZFListItem> getEpayZFList() {
        return epayZFList;
    }

    public void setEpayZFList(List<EpayZFListItem> epayZFList) {
        this.epayZFList = epayZFList;
    }

    public String getFeeMoney() {
        return feeMoney;
    }

    public void setFeeMoney(String feeMoney) {
        this.feeMoney = feeMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(String hasAccount) {
        this.hasAccount = hasAccount;
    }
}
