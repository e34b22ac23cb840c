package com.gardetia.hoperun.intelligenceportal.model.my.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/***
 * @function 国家公众日历本地缓存
 *
 */
@DatabaseTable(tableName = "CommCalendarList")
public class CommCalendarList {
	@DatabaseField(generatedId = true)
	private int ID;// id

	private List<MyCalendarEntity> commCalendarList;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public List<MyCalendarEntity> getCommCalendarList() {
		return commCalendarList;
	}

	public void setCommCalendarList(List<MyCalendarEntity> commCalendarList) {
		this.commCalendarList = commCalendarList;
	}

}
