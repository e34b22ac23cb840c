/*
 * Wrapper whose single field nests an UnbindFeeList, stored and returned as given.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

public class AccountMes {

   
	private UnbindFeeList accountMes;

	public UnbindFeeList getAccountMes() {
		return accountMes;
	}

	public void setAccountMes(UnbindFeeList accountMes) {
		this.accountMes = accountMes;
	}

	
}
