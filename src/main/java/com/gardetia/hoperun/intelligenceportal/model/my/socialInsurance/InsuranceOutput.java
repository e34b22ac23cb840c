/*
 * Maps one row of the InsuranceOutput table through ORMLite: a dated entry whose details live in a
 * separate InsuranceOutputData row linked by foreign key.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "InsuranceOutput")
public class InsuranceOutput {

    @DatabaseField
    private String _user;
    @DatabaseField(generatedId = true)
    private int ID;

    /**
     * Only the linked row's ID is stored here; on create ORMLite first inserts the
     * InsuranceOutputData if its ID is still 0, and a plain query fills in only that ID.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true)
    private InsuranceOutputData data;
    @DatabaseField
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public InsuranceOutputData getData() {
        return data;
    }

    public void setData(InsuranceOutputData data) {
        this.data = data;
    }
}
