/*
 * ORMLite mapping of homes keyed by a string id supplied on save.
 */
package com.gardetia.hoperun.intelligenceportal.model.family;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 家庭（ipOrmlite.db 本地缓存表，主键为字符串）
 */
@DatabaseTable(tableName = "HomeEntity")
public class HomeEntity {

    @DatabaseField(id = true)
    private String id;
}
