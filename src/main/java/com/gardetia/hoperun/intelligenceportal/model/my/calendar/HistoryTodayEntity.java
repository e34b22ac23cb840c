package com.gardetia.hoperun.intelligenceportal.model.my.calendar;

/**
 * 历史上的今天
 */
public class HistoryTodayEntity {
}
