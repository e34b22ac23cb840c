/*
 * ORMLite mapping of the MedicalEntity table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.medical;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 医保信息（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "MedicalEntity")
public class MedicalEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
