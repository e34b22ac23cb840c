/*
 * ORMLite mapping for traffic violations; the string id is supplied on save, not generated.
 */
package com.gardetia.hoperun.intelligenceportal.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 交通违章（ipOrmlite.db 本地缓存表，主键为字符串）
 */
@DatabaseTable(tableName = "TrafficViolation")
public class TrafficViolation {

    @DatabaseField(id = true)
    private String id;
}
