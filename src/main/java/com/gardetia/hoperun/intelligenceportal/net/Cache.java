/*
 * ORMLite mapping of request cache rows keyed by a string id supplied on save.
 */
package com.gardetia.hoperun.intelligenceportal.net;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 网络请求缓存（ipOrmlite.db 本地缓存表，主键为字符串）
 */
@DatabaseTable(tableName = "Cache")
public class Cache {

    @DatabaseField(id = true)
    private String id;
}
