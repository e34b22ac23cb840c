/*
 * ORMLite mapping of the SocialList table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 社保信息列表（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "SocialList")
public class SocialList {

    @DatabaseField(generatedId = true)
    private int ID;
}
