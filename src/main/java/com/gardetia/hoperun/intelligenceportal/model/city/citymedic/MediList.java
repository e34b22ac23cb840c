/*
 * Wraps a list of MediEntity under medis; it stays null until setMedis runs.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.citymedic;

import java.util.List;

public class MediList {
 private List<MediEntity> medis;

public List<MediEntity> getMedis() {
	return medis;
}

public void setMedis(List<MediEntity> medis) {
	this.medis = medis;
}
}
