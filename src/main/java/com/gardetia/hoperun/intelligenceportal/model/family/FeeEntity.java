/*
 * ORMLite mapping of the FeeEntity table; its int ID is database-generated.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缴费账户（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "FeeEntity")
public class FeeEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
