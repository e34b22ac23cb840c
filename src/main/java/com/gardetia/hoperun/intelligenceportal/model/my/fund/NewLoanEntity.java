/*
 * Cacheable record of one housing loan: borrower identity, account, totals, rate, dates, repaid
 * principal and interest, remaining principal, status and class codes, and the last paid period.
 * It also carries a return flag and message and a list of NewLoanDetailEntity rows. It extends
 * CacheableEntity, whose state it inherits alongside these fields. All scalar values are Strings,
 * and nothing here parses or checks them.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.fund;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * 住房贷款信息
 * 
 */

public class NewLoanEntity extends CacheableEntity{

	private String username;// 用户名
	/**
	 * The getter and setter are named after loacnAccount as spelled, and toString prints it under
	 * that key.
	 */
	private String loacnAccount;// 住房贷款帐号
	private String idnumber;// 身份证号
	/**
	 * Amount and rate fields hold text as received; arithmetic on them needs parsing first.
	 */
	private String loanTotal;// 贷款总额
	private String loanRates;// 贷款利率
	private String loanStartDate;// 贷款起始日期
	private String loanEndDate;// 贷款结束日期
	private String capitalPayed;// 已还本金
	private String interestPayed;// 已还利息
	private String loanPayStyle;// 还款方式
	private String capitalOver;// 剩余本金
	private String loanStyle;// 逾期状态
	private String loanClass;// 贷款类别
	private String houseClass;//房产类别
	
	private String lastPayMonth;//最后还款期次
	
	/**
	 * The return flag and message are stored verbatim; this class does not act on them.
	 */
	private String returnflag;		// 返回标志
	private String returnMsg;			// 返回信息
	private String password;//密码
	
	/**
	 * Stored and returned by reference with no copy; it is null until set, and toString then
	 * prints LoanDetailList=null.
	 */
	private List<NewLoanDetailEntity> loanDetailList;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLoacnAccount() {
		return loacnAccount;
	}

	public void setLoacnAccount(String loacnAccount) {
		this.loacnAccount = loacnAccount;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getLoanTotal() {
		return loanTotal;
	}

	public void setLoanTotal(String loanTotal) {
		this.loanTotal = loanTotal;
	}

	public String getLoanRates() {
		return loanRates;
	}

	public void setLoanRates(String loanRates) {
		this.loanRates = loanRates;
	}

	public String getLoanStartDate() {
		return loanStartDate;
	}

	public void setLoanStartDate(String loanStartDate) {
		this.loanStartDate = loanStartDate;
	}

	public String getLoanEndDate() {
		return loanEndDate;
	}

	public void setLoanEndDate(String loanEndDate) {
		this.loanEndDate = loanEndDate;
	}

	public String getCapitalPayed() {
		return capitalPayed;
	}

	public void setCapitalPayed(String capitalPayed) {
		this.capitalPayed = capitalPayed;
	}

	public String getInterestPayed() {
		return interestPayed;
	}

	public void setInterestPayed(String interestPayed) {
		this.interestPayed = interestPayed;
	}

	public String getLoanPayStyle() {
		return loanPayStyle;
	}

	public void setLoanPayStyle(String loanPayStyle) {
		this.loanPayStyle = loanPayStyle;
	}

	public String getCapitalOver() {
		return capitalOver;
	}

	public void setCapitalOver(String capitalOver) {
		this.capitalOver = capitalOver;
	}

	
	
	public String getLoanStyle() {
		return loanStyle;
	}

	public void setLoanStyle(String loanStyle) {
		this.loanStyle = loanStyle;
	}

	public String getLoanClass() {
		return loanClass;
	}

	public void setLoanClass(String loanClass) {
		this.loanClass = loanClass;
	}

	public String getHouseClass() {
		return houseClass;
	}

	public void setHouseClass(String houseClass) {
		this.houseClass = houseClass;
	}

	public String getLastPayMonth() {
		return lastPayMonth;
	}

	public void setLastPayMonth(String lastPayMonth) {
		this.lastPayMonth = lastPayMonth;
	}

	public String getReturnflag() {
		return returnflag;
	}

	public void setReturnflag(String returnflag) {
		this.returnflag = returnflag;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Returns the same list instance given to setLoanDetailList, so changes made through it are
	 * visible to every holder of this entity.
	 */
	public List<NewLoanDetailEntity> getLoanDetailList() {
		return loanDetailList;
	}

	public void setLoanDetailList(List<NewLoanDetailEntity> loanDetailList) {
		this.loanDetailList = loanDetailList;
	}


	/**
	 * Prints all nineteen fields in declaration order under the label LoanEntity, with the detail
	 * list last under the key LoanDetailList. Each detail row prints through
	 * NewLoanDetailEntity.toString when the list prints its elements, so a loan with two rows
	 * yields two LoanDetailEntity [...] blocks inside the brackets.
	 */
	@Override
	public String toString() {
		return "LoanEntity [username=" + username + ", loacnAccount="
				+ loacnAccount + ", idnumber=" + idnumber + ", loanTotal="
				+ loanTotal + ", loanRates=" + loanRates + ", loanStartDate="
				+ loanStartDate + ", loanEndDate=" + loanEndDate
				+ ", capitalPayed=" + capitalPayed + ", interestPayed="
				+ interestPayed + ", loanPayStyle=" + loanPayStyle
				+ ", capitalOver=" + capitalOver + ", loanStyle=" + loanStyle
				+ ", loanClass=" + loanClass + ", houseClass=" + houseClass
				+ ", lastPayMonth=" + lastPayMonth + ", returnflag="
				+ returnflag + ", returnMsg=" + returnMsg + ", password="
				+ password + ", LoanDetailList=" + loanDetailList + "]";
	}

	
	
}
