/*
 * Pairs one BloodStatusEntity with a list of BloodBankEntity so both travel as a single object;
 * either may be null.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.blood;

import java.util.List;

/**
 * 血库总体的实体，包含了血库总体状态与血库数目
 * 
 */
public class BloodBankTotalEntity{

	private BloodStatusEntity bloodStatusEntity;
	private List<BloodBankEntity> bloodBankEntityList;

	public BloodStatusEntity getBloodStatusEntity() {
		return bloodStatusEntity;
	}

	public void setBloodStatusEntity(BloodStatusEntity bloodStatusEntity) {
		this.bloodStatusEntity = bloodStatusEntity;
	}

	public List<BloodBankEntity> getBloodBankEntityList() {
		return bloodBankEntityList;
	}

	public void setBloodBankEntityList(List<BloodBankEntity> bloodBankEntityList) {
		this.bloodBankEntityList = bloodBankEntityList;
	}

	/**
	 * Builds its text from the nested objects' own toString output, so a null part prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "BloodBankTotalEntity [bloodStatusEntity=" + bloodStatusEntity + ", bloodBankEntityList="
				+ bloodBankEntityList + "]";
	}


}
