/*
 * Holds a list of HistoryTodayEntity items; the reference is stored and returned as given, and is
 * null until set.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.calendar;

import java.util.List;

/***
 * @function 历史上的今天详情数据信息
 *
 */

public class HistoryTodayList {

	private List<HistoryTodayEntity> historyTodayList;

	public List<HistoryTodayEntity> getHistoryTodayList() {
		return historyTodayList;
	}

	public void setHistoryTodayList(List<HistoryTodayEntity> historyTodayList) {
		this.historyTodayList = historyTodayList;
	}

}
