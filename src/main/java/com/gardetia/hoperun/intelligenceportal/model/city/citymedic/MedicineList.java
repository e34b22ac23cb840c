/*
 * Holds one page of MedicineEntity results with two paging markers, isHasNext and prePage, both
 * held as strings.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.citymedic;

import java.util.List;

public class MedicineList {
	/**
	 * The fields are public, so they can be set directly as well as through the setters.
	 */
	public List<MedicineEntity> mediEntities;
	public String isHasNext;
	public String prePage;

	public String getPrePage() {
		return prePage;
	}

	public void setPrePage(String prePage) {
		this.prePage = prePage;
	}

	public String getIsHasNext() {
		return isHasNext;
	}

	public void setIsHasNext(String isHasNext) {
		this.isHasNext = isHasNext;
	}

	public List<MedicineEntity> getMediEntities() {
		return mediEntities;
	}

	public void setMediEntities(List<MedicineEntity> mediEntities) {
		this.mediEntities = mediEntities;
	}
}
