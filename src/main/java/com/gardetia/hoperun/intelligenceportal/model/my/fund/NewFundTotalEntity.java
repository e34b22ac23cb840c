/*
 * Plain holder for one housing-fund account summary as text: customer identity, fund, subsidy and
 * loan accounts with their amounts, plus a return flag and message. Every field is a String,
 * including the amounts, so nothing is parsed or checked here. Fields start null and change only
 * through their setters.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.fund;

/**
 * 公积金账户信息总览
 * 
 */

public class NewFundTotalEntity {

	private String username;// 用户名
	private String customerId;// 个人客户号
	private String idnumber;// 身份证号
	private String fundCard;// 公积金账号
	private String fundAccount;// 公积金账户
	
	private String subsidyAccount;// 补贴账号
	private String subsidyMoney;// 补贴金额
	/**
	 * Amounts are kept as text exactly as received; callers parse them before any arithmetic, for
	 * example new BigDecimal(getFundMoney()).
	 */
	private String fundMoney; // 公积金余额
	private String loanAccount;// 住房贷款账号
	private String loanMoney;// 住房贷款总额
	
	/** 是否缴纳公积金*/
	private String isFundLoad;
	
	private String iscurr;
	
	/**密码*/
	private String password;
	/**
	 * Returned status pair; this class only stores the flag and message and does not interpret
	 * them.
	 */
	private String returnflag;		// 返回标志
	private String returnMsg;			// 返回信息
	
	/** 银行绑定主键*/
	private String bindingId;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getFundCard() {
		return fundCard;
	}

	public void setFundCard(String fundCard) {
		this.fundCard = fundCard;
	}

	public String getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public String getFundMoney() {
		return fundMoney;
	}

	public void setFundMoney(String fundMoney) {
		this.fundMoney = fundMoney;
	}

	/**
	 * The subsidy account and amount form a pair separate from the fund balance, and each is set
	 * independently.
	 */
	public String getSubsidyAccount() {
		return subsidyAccount;
	}

	public void setSubsidyAccount(String subsidyAccount) {
		this.subsidyAccount = subsidyAccount;
	}

	public String getSubsidyMoney() {
		return subsidyMoney;
	}

	public void setSubsidyMoney(String subsidyMoney) {
		this.subsidyMoney = subsidyMoney;
	}

	public String getLoanAccount() {
		return loanAccount;
	}

	public void setLoanAccount(String loanAccount) {
		this.loanAccount = loanAccount;
	}

	public String getLoanMoney() {
		return loanMoney;
	}

	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}

	public String getIscurr() {
		return iscurr;
	}

	public void setIscurr(String iscurr) {
		this.iscurr = iscurr;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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
	
	/**
	 * bindingId is kept as an opaque string key; no lookup happens here.
	 */
	public String getBindingId() {
		return bindingId;
	}

	public void setBindingId(String bindingId) {
		this.bindingId = bindingId;
	}

	/**
	 * isFundLoad has its getter and setter here, but it is not among the fields printed by
	 * toString.
	 */
	public String getIsFundLoad() {
		return isFundLoad;
	}

	public void setIsFundLoad(String isFundLoad) {
		this.isFundLoad = isFundLoad;
	}


	/**
	 * Builds a debug string labelled FundTotalEntity listing each field except isFundLoad; null
	 * fields print as the word null, so an unset fundMoney gives fundMoney=null.
	 */
	@Override
	public String toString() {
		return "FundTotalEntity [username=" + username + ", customerId="
				+ customerId + ", idnumber=" + idnumber + ", fundCard="
				+ fundCard + ", fundAccount=" + fundAccount + ", fundMoney="
				+ fundMoney + ", subsidyAccount=" + subsidyAccount
				+ ", subsidyMoney=" + subsidyMoney + ", loanAccount="
				+ loanAccount + ", loanMoney=" + loanMoney + ", iscurr="
				+ iscurr + ", password=" + password + ", returnflag="
				+ returnflag + ", returnMsg=" + returnMsg + ", bindingId="
				+ bindingId +  "]";
	}
	

	
}
