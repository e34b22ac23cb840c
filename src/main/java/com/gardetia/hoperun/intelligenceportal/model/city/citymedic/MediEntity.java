/*
 * Holds one medicine record as seven string fields with upper-case names, each with a plain getter
 * and setter and no checks.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.citymedic;

public class MediEntity {
	private String DELFLAG;
	private String ID;
	private String MEDI_MANU;
	private String MEDI_NAME;
	private String SN;
	/**
	 * Price is kept as text, so no parsing or numeric range is applied here; whatever format
	 * arrives is stored as is.
	 */
	private String MEDI_PRICE;
	private String MEDI_STANDARD;


	public String getMEDI_STANDARD() {
		return MEDI_STANDARD;
	}

	/**
	 * Setter parameters differ from the fields only in case, so the assignment needs no this.
	 * prefix.
	 */
	public void setMEDI_STANDARD(String mEDI_STANDARD) {
		MEDI_STANDARD = mEDI_STANDARD;
	}

	public String getMEDI_PRICE() {
		return MEDI_PRICE;
	}

	public void setMEDI_PRICE(String mEDI_PRICE) {
		MEDI_PRICE = mEDI_PRICE;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getMEDI_NAME() {
		return MEDI_NAME;
	}

	public void setMEDI_NAME(String mEDI_NAME) {
		MEDI_NAME = mEDI_NAME;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getMEDI_MANU() {
		return MEDI_MANU;
	}

	public void setMEDI_MANU(String mEDI_MANU) {
		MEDI_MANU = mEDI_MANU;
	}

	public String getDELFLAG() {
		return DELFLAG;
	}

	public void setDELFLAG(String dELFLAG) {
		DELFLAG = dELFLAG;
	}
}
