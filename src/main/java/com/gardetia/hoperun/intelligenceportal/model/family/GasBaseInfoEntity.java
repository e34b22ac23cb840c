/*
 * ORMLite mapping of the GasBaseInfoEntity table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 燃气户基本信息（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "GasBaseInfoEntity")
public class GasBaseInfoEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
