/*
 * ORMLite mapping of the GongjijinDetailMain table; the database assigns its int ID when a row is
 * inserted.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.gongjijin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公积金明细汇总（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "GongjijinDetailMain")
public class GongjijinDetailMain {

    @DatabaseField(generatedId = true)
    private int ID;
}
