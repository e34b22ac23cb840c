/*
 * Holds a wallet's state as plain String fields: balance, available cash, open status, owner,
 * login name, and the binding ID, type and account. It implements Serializable, so a whole
 * WalletBase can be written out and read back with Java serialization.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

import java.io.Serializable;

public class WalletBase implements Serializable {

    /**
     * Fixed at 1, so adding a field keeps older serialized forms readable, with the new field left
     * null; changing this number makes them unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Money values are strings, so balance and availablecash must be parsed before comparison or
     * arithmetic.
     */
    private String balance; //余额
    private String availablecash;   //可用现金
    private String isOpen;     //用户状态
    private String owner; //用户姓名
    private String accountName; //登录钱包用户名
    private String bindingId;
    private String bindingType;  //绑定账号类型
    private String bindingAccount;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvailablecash() {
        return availablecash;
    }

    public void setAvailablecash(String availablecash) {
        this.availablecash = availablecash;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBindingAccount() {
        return bindingAccount;
    }

    public void setBindingAccount(String bindingAccount) {
        this.bindingAccount = bindingAccount;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
