/*
 * ORMLite mapping of the BloodBcpEntity table; the database assigns the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.blood;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 献血点（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "BloodBcpEntity")
public class BloodBcpEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
