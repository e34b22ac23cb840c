/*
 * ORMLite mapping of the MyCalendarEntity table; the database generates the int ID on insert.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 个人日历事项（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "MyCalendarEntity")
public class MyCalendarEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
