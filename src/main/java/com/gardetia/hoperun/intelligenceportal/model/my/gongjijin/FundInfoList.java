/*
 * ORMLite mapping of the FundInfoList table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公积金信息列表（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "FundInfoList")
public class FundInfoList {

    @DatabaseField(generatedId = true)
    private int ID;
}
