/*
 * Groups UnbindFee entries into three separate lists, one each for gas, power and water accounts,
 * plus one bandingTypeReturn string. AccountMes nests this object. Each list is independent and
 * stays null until its own setter runs.
 */
package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

import java.util.List;

public class UnbindFeeList {
	
	private List<UnbindFee> gasAccountMes;
	private String bandingTypeReturn;
	private List<UnbindFee> powerAccountMes;
	private List<UnbindFee> waterAccountMes;

	public List<UnbindFee> getWaterAccountMes() {
		return waterAccountMes;
	}

	public void setWaterAccountMes(List<UnbindFee> waterAccountMes) {
		this.waterAccountMes = waterAccountMes;
	}

	public List<UnbindFee> getPowerAccountMes() {
		return powerAccountMes;
	}

	public void setPowerAccountMes(List<UnbindFee> powerAccountMes) {
		this.powerAccountMes = powerAccountMes;
	}

	public List<UnbindFee> getGasAccountMes() {
		return gasAccountMes;
	}

	public void setGasAccountMes(List<UnbindFee> gasAccountMes) {
		this.gasAccountMes = gasAccountMes;
	}

	public String getBandingTypeReturn() {
		return bandingTypeReturn;
	}

	public void setBandingTypeReturn(String bandingTypeReturn) {
		this.bandingTypeReturn = bandingTypeReturn;
	}
}
