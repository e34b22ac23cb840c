/*
 * ORMLite mapping of the Fund table; its int ID is database-generated.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.main;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 我的公积金（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "Fund")
public class Fund {

    @DatabaseField(generatedId = true)
    private int ID;
}
