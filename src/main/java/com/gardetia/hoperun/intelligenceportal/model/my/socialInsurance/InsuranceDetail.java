/*
 * Maps one row of the InsuranceDetail table through ORMLite, holding a type, an io value and a
 * date as text. Only annotated fields are stored, so the input and output lists ride along in
 * memory but are never written to or read from this table; their rows must be saved and loaded
 * separately.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName="InsuranceDetail")
public class InsuranceDetail {

    @DatabaseField
    private String _user;

    /**
     * ORMLite fills this in when the row is created, so 0 on an object means it has not been
     * stored yet.
     */
    @DatabaseField(generatedId = true)
    private int ID;
    @DatabaseField
    private String type;
    @DatabaseField
    private String io;
    @DatabaseField
    private String date;

    /**
     * Not annotated, so not persisted; the getter returns the very list that was set, not a copy,
     * and null if none was.
     */
    private List<InsuranceInput> input;
    private List<InsuranceOutput> output;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIo() {
        return io;
    }

    public void setIo(String io) {
        this.io = io;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<InsuranceInput> getInput() {
        return input;
    }

    public void setInput(List<InsuranceInput> input) {
        this.input = input;
    }

    public List<InsuranceOutput> getOutput() {
        return output;
    }

    public void setOutput(List<InsuranceOutput> output) {
        this.output = output;
    }
}
