/*
 * Wraps a NewPerson together with a GRankInfo object and a count string, with plain accessors.
 */
package com.gardetia.hoperun.intelligenceportal.model.newmy;

/**
 * 个人信息
 */
public class NewPersonInfo {
	private NewPerson person;
	private GRankInfo gRankInfo;
	private String gRankCount;

	public NewPerson getPerson() {
		return person;
	}

	public void setPerson(NewPerson person) {
		this.person = person;
	}

	/**
	 * The accessor names keep the field's lowercase g after get/set, so renaming the field
	 * requires renaming these methods to match.
	 */
	public GRankInfo getgRankInfo() {
		return gRankInfo;
	}

	public void setgRankInfo(GRankInfo gRankInfo) {
		this.gRankInfo = gRankInfo;
	}

	public String getgRankCount() {
		return gRankCount;
	}

	public void setgRankCount(String gRankCount) {
		this.gRankCount = gRankCount;
	}

}
