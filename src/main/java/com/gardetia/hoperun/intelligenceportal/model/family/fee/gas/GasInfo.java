/*
 * Holds one gas billing record as fourteen string fields covering meter readings, usage, amounts,
 * payment details, status and organization codes. Getters and setters store and return each value
 * unchanged. GasInfoList gathers these records together with arrearage and payment fields. Nothing
 * here converts the text to numbers or checks that readings, usage and amounts agree, so callers
 * must parse and reconcile them.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class structure. Adding, removing or retyping a field changes that value and breaks reading
 * instances serialized before the change.
 */
public class GasInfo implements Serializable{

	/**
	 * 抄表日期
	 */
	private String readingTime;
	/**
	 * 上次抄表读数
	 */
	private String lastReadNum;
	/**
	 * 本次表底读数
	 */
	private String currentReadNum;
	/**
	 * 本次消耗量
	 */
	private String currentCount;
	/**
	 * 本次金额
	 */
	private String gasMoney;
	/**
	 * 本次滞纳金
	 */
	private String penalty;
	/**
	 * 交费地点
	 */
	private String payPlace;
	/**
	 * 交费时间
	 */
	private String payDate;
	/**
	 * 气表户号
	 */
	private String gasAccount;
	/**
	 * 状态
	 */
	private String gasStatus;
	/**
	 * 合计金额
	 */
	private String gasTotal;
	/**
	 * 代理机构Code
	 */
	private String agentCode;
	/**
	 * 机构编码
	 */
	private String orgCode;
	/**
	 * 机构名称
	 */
	private String orgName;
	
	public String getReadingTime() {
		return readingTime;
	}
	public void setReadingTime(String readingTime) {
		this.readingTime = readingTime;
	}
	public String getLastReadNum() {
		return lastReadNum;
	}
	public void setLastReadNum(String lastReadNum) {
		this.lastReadNum = lastReadNum;
	}
	public String getCurrentReadNum() {
		return currentReadNum;
	}
	public void setCurrentReadNum(String currentReadNum) {
		this.currentReadNum = currentReadNum;
	}
	/**
	 * Usage is never derived from the two readings. If the last reading is 120 and the current one
	 * is 150, this returns 30 only if setCurrentCount was given 30.
	 */
	public String getCurrentCount() {
		return currentCount;
	}
	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}
	public String getGasMoney() {
		return gasMoney;
	}
	public void setGasMoney(String gasMoney) {
		this.gasMoney = gasMoney;
	}
	public String getPenalty() {
		return penalty;
	}
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}
	public String getPayPlace() {
		return payPlace;
	}
	public void setPayPlace(String payPlace) {
		this.payPlace = payPlace;
	}
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public String getGasAccount() {
		return gasAccount;
	}
	public void setGasAccount(String gasAccount) {
		this.gasAccount = gasAccount;
	}
	public String getGasStatus() {
		return gasStatus;
	}
	public void setGasStatus(String gasStatus) {
		this.gasStatus = gasStatus;
	}
	public String getGasTotal() {
		return gasTotal;
	}
	public void setGasTotal(String gasTotal) {
		this.gasTotal = gasTotal;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	
	
}
