/*
 * ORMLite mapping of the SocialSecurityOutDetail table; the database assigns its int ID when a row
 * is inserted.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 社保支出明细（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "SocialSecurityOutDetail")
public class SocialSecurityOutDetail {

    @DatabaseField(generatedId = true)
    private int ID;
}
