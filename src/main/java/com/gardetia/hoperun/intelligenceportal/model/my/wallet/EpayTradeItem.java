/*
 * Holds one trade record as plain String fields: a sequence number, accept time, merchant, amount,
 * channel, description, type and a cancel flag. There is no persistence mapping or validation, so
 * every field stays null until its setter is called, and the amount and time must be parsed by
 * whoever uses them.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

/**
 * Function:智能政务交易记录
 */

public class EpayTradeItem {

    private String acceptSeqNo;
    private String acceptTime;
    private String merchantName;
    /**
     * Text, so rounding and currency handling are left to the reader.
     */
    private String txnAmount;
    private String txnChannel;
    private String txnDscpt;
    private String txnType;
    /**
     * A String rather than a boolean, so callers compare its text; when unset it is null, not
     * false.
     */
    private String cancelFlag;

    public String getAcceptSeqNo() {
        return acceptSeqNo;
    }

    public void setAcceptSeqNo(String acceptSeqNo) {
        this.acceptSeqNo = acceptSeqNo;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getTxnChannel() {
        return txnChannel;
    }

    public void setTxnChannel(String txnChannel) {
        this.txnChannel = txnChannel;
    }

    public String getTxnDscpt() {
        return txnDscpt;
    }

    public void setTxnDscpt(String txnDscpt) {
        this.txnDscpt = txnDscpt;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
