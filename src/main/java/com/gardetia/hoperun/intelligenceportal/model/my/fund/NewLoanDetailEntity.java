/*
 * Text-only record for one loan transaction row: business info and type, period, amount, principal
 * repaid, interest paid, remaining balance and date. All fields are Strings left null until set;
 * NewLoanEntity holds a list of these.
 */
package com.gardetia.hoperun.intelligenceportal.model.my.fund;

/**
 * 贷款详情信息
 * 
 */

public class NewLoanDetailEntity {

	private String businessInfo;// 业务信息
	private String businessStyle;//业务类型
	private String businessPer;// 业务期数
	/**
	 * Monetary values stay as received text, so sums across rows need parsing first.
	 */
	private String businessMoney;// 业务金额
	private String debitMoney;// 偿还本金
	private String lenderMoney;// 支付利息
	private String curBalance;// 当前余额
	private String businessDate;// 业务时间

	public String getBusinessInfo() {
		return businessInfo;
	}

	public void setBusinessInfo(String businessInfo) {
		this.businessInfo = businessInfo;
	}
	
	public String getBusinessStyle() {
		return businessStyle;
	}

	public void setBusinessStyle(String businessStyle) {
		this.businessStyle = businessStyle;
	}
	
	public String getBusinessPer() {
		return businessPer;
	}

	public void setBusinessPer(String businessPer) {
		this.businessPer = businessPer;
	}

	public String getBusinessMoney() {
		return businessMoney;
	}

	public void setBusinessMoney(String businessMoney) {
		this.businessMoney = businessMoney;
	}

	public String getDebitMoney() {
		return debitMoney;
	}

	public void setDebitMoney(String debitMoney) {
		this.debitMoney = debitMoney;
	}

	public String getLenderMoney() {
		return lenderMoney;
	}

	public void setLenderMoney(String lenderMoney) {
		this.lenderMoney = lenderMoney;
	}

	public String getCurBalance() {
		return curBalance;
	}

	public void setCurBalance(String curBalance) {
		this.curBalance = curBalance;
	}

	public String getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}

	

	/**
	 * Prints every field in declaration order under the label LoanDetailEntity; an unset field
	 * shows as null, for example debitMoney=null. NewLoanEntity's toString includes the list of
	 * these rows.
	 */
	@Override
	public String toString() {
		return "LoanDetailEntity [businessInfo=" + businessInfo
				+ ", businessStyle=" + businessStyle + ", businessPer="
				+ businessPer + ", businessMoney=" + businessMoney
				+ ", debitMoney=" + debitMoney + ", lenderMoney=" + lenderMoney
				+ ", curBalance=" + curBalance + ", businessDate="
				+ businessDate + "]";
	}

	
	
}
