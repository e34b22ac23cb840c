/*
 * Carries a list of BloodBcpEntity under bloodBcpEntityList; the list is null until its setter is
 * called.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.blood;

import java.util.List;

public class BloodPointerList{

	private List<BloodBcpEntity> bloodBcpEntityList;

	public List<BloodBcpEntity> getBloodBcpEntityList() {
		return bloodBcpEntityList;
	}

	public void setBloodBcpEntityList(List<BloodBcpEntity> bloodBcpEntityList) {
		this.bloodBcpEntityList = bloodBcpEntityList;
	}

}
