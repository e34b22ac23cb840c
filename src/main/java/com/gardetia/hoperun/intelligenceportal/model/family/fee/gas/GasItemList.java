/*
 * Plain holder of a GasItem list. Unlike most list wrappers here, it does not extend
 * CacheableEntity.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

import java.util.List;

public class GasItemList {

	List<GasItem> gasList;

	public List<GasItem> getGasList() {
		return gasList;
	}

	public void setGasList(List<GasItem> gasList) {
		this.gasList = gasList;
	}

}
