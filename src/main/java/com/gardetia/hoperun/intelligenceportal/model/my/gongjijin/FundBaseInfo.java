/*
 * ORMLite mapping of the FundBaseInfo table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公积金基本信息（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "FundBaseInfo")
public class FundBaseInfo {

    @DatabaseField(generatedId = true)
    private int ID;
}
