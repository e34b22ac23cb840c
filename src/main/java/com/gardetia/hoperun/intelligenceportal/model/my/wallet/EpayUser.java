/*
 * Wraps one WalletBase under the field epayUser; unlike WalletBase, it is not Serializable.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

/**
 * Function:包装 WalletBase 的外层类
 */
public class EpayUser {

    private WalletBase epayUser;

    public WalletBase getEpayUser() {
        return epayUser;
    }

    public void setEpayUser(WalletBase epayUser) {
        this.epayUser = epayUser;
    }
}
