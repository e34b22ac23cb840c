/*
 * Maps one row of the SocialInsuranceMain table through ORMLite: account details for one binding,
 * a status and a monthly total, plus five SocialItem rows, one each for pension, medical,
 * unemployment, injury and bear. The five items are foreign keys, so this table stores only their
 * IDs. Creating a new main row also inserts any of the five items whose ID is still 0, and reading
 * a main row back leaves each item with only its ID set until it is refreshed or queried.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialInsuranceMain")
public class SocialInsuranceMain {

    @DatabaseField
    private String _user;

    @DatabaseField(generatedId = true)
    private int ID;

    /**
     * Stored as plain text with no unique constraint; ID alone identifies the row, so two rows may
     * share a bindingId.
     */
    @DatabaseField
    private String bindingId;
    @DatabaseField
    private String account;
    @DatabaseField
    private String idCardNo;
    @DatabaseField
    private String addr;
    @DatabaseField
    private String status;
    @DatabaseField
    private String monthtotal;

    /**
     * All five of these fields point into the same SocialItem table, so an item row's meaning
     * comes only from which column of this table references it.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private SocialItem pension;
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private SocialItem medical;
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private SocialItem unemployment;
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private SocialItem injury;
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private SocialItem bear;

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SocialItem getPension() {
        return pension;
    }

    public void setPension(SocialItem pension) {
        this.pension = pension;
    }

    public SocialItem getMedical() {
        return medical;
    }

    public void setMedical(SocialItem medical) {
        this.medical = medical;
    }

    public SocialItem getUnemployment() {
        return unemployment;
    }

    public void setUnemployment(SocialItem unemployment) {
        this.unemployment = unemployment;
    }

    public SocialItem getInjury() {
        return injury;
    }

    public void setInjury(SocialItem injury) {
        this.injury = injury;
    }

    public SocialItem getBear() {
        return bear;
    }

    public void setBear(SocialItem bear) {
        this.bear = bear;
    }

    public String getMonthtotal() {
        return monthtotal;
    }

    public void setMonthtotal(String monthtotal) {
        this.monthtotal = monthtotal;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }
}
