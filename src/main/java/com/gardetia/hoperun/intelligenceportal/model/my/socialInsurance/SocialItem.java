/*
 * Maps one row of the SocialItem table through ORMLite: a total, a last month, a last payment and
 * a residue, all as text. SocialInsuranceMain references rows of this table from five separate
 * foreign-key columns.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SocialItem")
public class SocialItem {

    @DatabaseField
    private String _user;

    /**
     * Generated on create; SocialInsuranceMain's auto-create only inserts an item while this is
     * still 0, so a stored item is not inserted again.
     */
    @DatabaseField(generatedId = true)
    private int ID;

    /**
     * Text rather than a number, like every value here, so it must be parsed before use.
     */
    @DatabaseField
    private String total;
    @DatabaseField
    private String lastMonth;
    @DatabaseField
    private String lastPayment;
    @DatabaseField
    private String residue;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public String getLastPayment() {
        return lastPayment;
    }

    public void setLastPayment(String lastPayment) {
        this.lastPayment = lastPayment;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }
}
