/*
 * Maps one row of the InsuranceInput table through ORMLite: a single payment entry with its pay
 * and balance dates, pay base, organisation and personal shares, interest and late fee. Every
 * value, money and dates alike, is kept as a String, so any sum or comparison must parse the text
 * first, and ordering by these columns in SQL sorts them as text.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceInput")
public class InsuranceInput {

    @DatabaseField
    private String _user;

    /**
     * Set by the database on create, so two rows with identical content still get distinct IDs and
     * are never merged.
     */
    @DatabaseField(generatedId = true)
    private int ID;
    @DatabaseField
    private String payDate;
    @DatabaseField
    private String balanceDate;
    @DatabaseField
    private String payBase;
    /**
     * No default is given, so this and the other amounts stay null until set.
     */
    @DatabaseField
    private String orgaPayment;//组织缴纳
    @DatabaseField
    private String personPayment;//个人缴纳
    @DatabaseField
    private String accrual;//利息
    @DatabaseField
    private String overdue;//滞纳金

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(String balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getPayBase() {
        return payBase;
    }

    public void setPayBase(String payBase) {
        this.payBase = payBase;
    }

    public String getOrgaPayment() {
        return orgaPayment;
    }

    public void setOrgaPayment(String orgaPayment) {
        this.orgaPayment = orgaPayment;
    }

    public String getPersonPayment() {
        return personPayment;
    }

    public void setPersonPayment(String personPayment) {
        this.personPayment = personPayment;
    }

    public String getAccrual() {
        return accrual;
    }

    public void setAccrual(String accrual) {
        this.accrual = accrual;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }
}
