/*
 * ORMLite mapping of the NetworkDisk table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.main;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 我的网盘（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "NetworkDisk")
public class NetworkDisk {

    @DatabaseField(generatedId = true)
    private int ID;
}
