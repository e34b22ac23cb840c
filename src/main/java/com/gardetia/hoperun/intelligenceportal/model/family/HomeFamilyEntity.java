/*
 * ORMLite mapping of the HomeFamilyEntity table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 家庭成员（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "HomeFamilyEntity")
public class HomeFamilyEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
