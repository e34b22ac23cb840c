/*
 * ORMLite mapping of the WaterBaseInfoEntity table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 水费户基本信息（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "WaterBaseInfoEntity")
public class WaterBaseInfoEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
