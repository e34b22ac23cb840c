/*
 * Carries a single list of DocReportDetailItem under medicareList; it is null until
 * setMedicareList is called.
 */
package com.gardetia.hoperun.intelligenceportal.model.city;

import java.util.List;

/**
 * 检验详细信息列表
 */

public class DocReportDetailList{
	private List<DocReportDetailItem> medicareList;

	public List<DocReportDetailItem> getMedicareList() {
		return medicareList;
	}

	public void setMedicareList(List<DocReportDetailItem> medicareList) {
		this.medicareList = medicareList;
	}

}
