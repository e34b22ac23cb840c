/*
 * Maps one row of the InsuranceOutputData table through ORMLite, holding a local value, a type, a
 * sicktype and a total cost as text; InsuranceOutput points at rows of this table through its data
 * field.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceOutputData")
public class InsuranceOutputData {

    @DatabaseField
    private String _user;
    @DatabaseField(generatedId = true)
    private int ID;
    @DatabaseField
    private String local;
    @DatabaseField
    private String type;
    @DatabaseField
    private String sicktype;
    /**
     * Kept as a String, so it must be parsed before any arithmetic, and a null or non-numeric
     * value has to be handled by the reader.
     */
    @DatabaseField
    private String totalCost;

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

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSicktype() {
        return sicktype;
    }

    public void setSicktype(String sicktype) {
        this.sicktype = sicktype;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
