/*
 * ORMLite mapping of the SocialSecurityInDetail table; the database assigns its int ID when a row
 * is inserted.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.social;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 社保缴费明细（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "SocialSecurityInDetail")
public class SocialSecurityInDetail {

    @DatabaseField(generatedId = true)
    private int ID;
}
