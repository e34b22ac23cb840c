/*
 * ORMLite mapping of the GasEntity table; its int ID is database-generated.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 燃气费（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "GasEntity")
public class GasEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
