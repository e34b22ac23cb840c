/*
 * ORMLite mapping of the WeatherIndexEntity table; its int ID is generated by the database on
 * insert.
 */
package com.gardetia.hoperun.intelligenceportal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 生活指数（ipOrmlite.db 本地缓存表）
 */
@DatabaseTable(tableName = "WeatherIndexEntity")
public class WeatherIndexEntity {

    @DatabaseField(generatedId = true)
    private int ID;
}
