package com.gardetia.hoperun.intelligenceportal.model.my.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/***
 * @function 个人日历本地缓存
 * 
 */
@DatabaseTable(tableName = "MyCalendarList")
public class MyCalendarList {

	@DatabaseField(generatedId = true)
	private int ID;// id

	private List<MyCalendarEntity> myCalendarList;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public List<MyCalendarEntity> getMyCalendarList() {
		return myCalendarList;
	}

	public void setMyCalendarList(List<MyCalendarEntity> myCalendarList) {
		this.myCalendarList = myCalendarList;
	}

}
