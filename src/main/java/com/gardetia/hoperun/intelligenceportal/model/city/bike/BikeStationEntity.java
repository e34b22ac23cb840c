/*
 * ORMLite mapping of a bike station row keyed by a string id. The borrowable and returnable counts
 * are stored as strings and have setters, so they can be filled in after the row exists.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.bike;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公共自行车站点（ipOrmlite.db 本地缓存表）；可借、可还数量由 BikeStationList.attachCountInfo 补上
 */
@DatabaseTable(tableName = "BikeStationEntity")
public class BikeStationEntity {

    /**
     * Supplied, not generated; saving a station whose id already exists addresses that same row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String arailableCount;// 可借车辆数
    @DatabaseField
    private String vacanciesCount;// 可还车位数

    public String getId() {
        return id;
    }

    public String getArailableCount() {
        return arailableCount;
    }

    public void setArailableCount(String arailableCount) {
        this.arailableCount = arailableCount;
    }

    public String getVacanciesCount() {
        return vacanciesCount;
    }

    public void setVacanciesCount(String vacanciesCount) {
        this.vacanciesCount = vacanciesCount;
    }
}
