/*
 * Holds a list of NewFundTotalEntity records, stored and returned as given; null until setInfoList
 * is called.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.fund;

import java.util.List;

/**
 * 前台控制层缓存数据
 * 
 */

public class NewFundInfoList {

	private List<NewFundTotalEntity> infoList;

	public List<NewFundTotalEntity> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<NewFundTotalEntity> infoList) {
		this.infoList = infoList;
	}

}
