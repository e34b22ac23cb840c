/*
 * ORMLite mapping of the WaterEntity table; its int ID is database-generated.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 水费（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "WaterEntity")
public class WaterEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
