/*
 * Holds a value and a status string for each of the four blood types, plus a message and a note,
 * all as plain text with no checks.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.blood;

/**
 * 献血状态的实体，包含了A,B,O,Ab型血的情况
 * 
 * 
 * 
 */
public class BloodStatusEntity{

	// A型
	private String bloodA;
	/**
	 * Status paired with bloodA; its setter takes aStatus and assigns the field without a this.
	 * prefix, since the two names differ only in case.
	 */
	private String AStatus;

	// B型
	private String bloodB;
	private String BStatus;

	// O型
	private String bloodO;
	private String OStatus;

	// AB型
	private String bloodAB;
	private String ABStatus;
	
	/**
	 * bloodMessage and bloodNote are stored and exposed by accessors but are not part of the
	 * toString output.
	 */
	private String bloodMessage;
	private String bloodNote;

	public String getBloodA() {
		return bloodA;
	}

	public void setBloodA(String bloodA) {
		this.bloodA = bloodA;
	}

	public String getBloodB() {
		return bloodB;
	}

	public void setBloodB(String bloodB) {
		this.bloodB = bloodB;
	}

	public String getBloodO() {
		return bloodO;
	}

	public void setBloodO(String bloodO) {
		this.bloodO = bloodO;
	}

	public String getBloodAB() {
		return bloodAB;
	}

	public void setBloodAB(String bloodAB) {
		this.bloodAB = bloodAB;
	}

	public String getAStatus() {
		return AStatus;
	}

	public void setAStatus(String aStatus) {
		AStatus = aStatus;
	}

	public String getBStatus() {
		return BStatus;
	}

	public void setBStatus(String bStatus) {
		BStatus = bStatus;
	}

	public String getOStatus() {
		return OStatus;
	}

	public void setOStatus(String oStatus) {
		OStatus = oStatus;
	}

	public String getABStatus() {
		return ABStatus;
	}

	public void setABStatus(String aBStatus) {
		ABStatus = aBStatus;
	}

	public String getBloodMessage() {
		return bloodMessage;
	}

	public void setBloodMessage(String bloodMessage) {
		this.bloodMessage = bloodMessage;
	}

	public String getBloodNote() {
		return bloodNote;
	}

	public void setBloodNote(String bloodNote) {
		this.bloodNote = bloodNote;
	}

	/**
	 * Prints the four type and status pairs in declaration order; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "BloodStatusEntity [bloodA=" + bloodA + ", AStatus="
				+ AStatus + ", bloodB=" + bloodB + ", BStatus=" + BStatus
				+ ", bloodO=" + bloodO + ", OStatus=" + OStatus
				+ ", bloodAB=" + bloodAB + ", ABStatus=" + ABStatus + "]";
	}


	

}
