package com.gardetia.hoperun.intelligenceportal.model.family.fee.water;

import java.io.Serializable;

/***
 * @function 水费账单信息
 *
 */

public class WaterFee implements Serializable {
	/**
	 * Keep this value fixed. Changing it makes Java serialization reject WaterFee objects written
	 * under the old value. Every field is a String, so the whole object serializes with no custom
	 * handling.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String stored exactly as set. Nothing here parses, trims or checks amounts,
	 * readings or dates, so format and null handling fall to the code that fills and reads them.
	 */
	private String custID;
	private String oughtReadDate;
	private String readDate;
	private String meterData;
	private String waterSum;
	private String accWaterSum;
	private String waterFee;
	private String penalty;
	/**
	 * prevBalanc and feeFrac keep this spelling in their getter and setter names. Renaming the
	 * accessors changes the property names that any code binding by accessor name expects.
	 */
	private String prevBalanc;
	private String feeFrac;
	/**
	 * No rule here ties waterFeeAll to waterFee, penalty, garbageFee or the other amounts. The
	 * class stores each value on its own and never computes a total.
	 */
	private String waterFeeAll;
	private String garbageFee;
	private String payDate;
	private String payPlace;
	private String arrearage;

	/**
	 * The getter method for the attribute 'custID'
	 *
	 * @return Returns the custID.
	 */
	public String getCustID() {
		return custID;
	}

	/**
	 * The setter method for the attribute 'custID'
	 *
	 * @param custID
	 *            The custID to set.
	 */
	public void setCustID(String custID) {
		this.custID = custID;
	}

	/**
	 * The getter method for the attribute 'oughtReadDate'
	 *
	 * @return Returns the oughtReadDate.
	 */
	public String getOughtReadDate() {
		return oughtReadDate;
	}

	/**
	 * The setter method for the attribute 'oughtReadDate'
	 *
	 * @param oughtReadDate
	 *            The oughtReadDate to set.
	 */
	public void setOughtReadDate(String oughtReadDate) {
		this.oughtReadDate = oughtReadDate;
	}

	/**
	 * The getter method for the attribute 'readDate'
	 *
	 * @return Returns the readDate.
	 */
	public String getReadDate() {
		return readDate;
	}

	/**
	 * The setter method for the attribute 'readDate'
	 *
	 * @param readDate
	 *            The readDate to set.
	 */
	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	/**
	 * The getter method for the attribute 'meterData'
	 *
	 * @return Returns the meterData.
	 */
	public String getMeterData() {
		return meterData;
	}

	/**
	 * The setter method for the attribute 'meterData'
	 *
	 * @param meterData
	 *            The meterData to set.
	 */
	public void setMeterData(String meterData) {
		this.meterData = meterData;
	}

	/**
	 * The getter method for the attribute 'waterSum'
	 *
	 * @return Returns the waterSum.
	 */
	public String getWaterSum() {
		return waterSum;
	}

	/**
	 * The setter method for the attribute 'waterSum'
	 *
	 * @param waterSum
	 *            The waterSum to set.
	 */
	public void setWaterSum(String waterSum) {
		this.waterSum = waterSum;
	}

	/**
	 * The getter method for the attribute 'accWaterSum'
	 *
	 * @return Returns the accWaterSum.
	 */
	public String getAccWaterSum() {
		return accWaterSum;
	}

	/**
	 * The setter method for the attribute 'accWaterSum'
	 *
	 * @param accWaterSum
	 *            The accWaterSum to set.
	 */
	public void setAccWaterSum(String accWaterSum) {
		this.accWaterSum = accWaterSum;
	}

	/**
	 * The getter method for the attribute 'waterFee'
	 *
	 * @return Returns the waterFee.
	 */
	public String getWaterFee() {
		return waterFee;
	}

	/**
	 * The setter method for the attribute 'waterFee'
	 *
	 * @param waterFee
	 *            The waterFee to set.
	 */
	public void setWaterFee(String waterFee) {
		this.waterFee = waterFee;
	}

	/**
	 * The getter method for the attribute 'penalty'
	 *
	 * @return Returns the penalty.
	 */
	public String getPenalty() {
		return penalty;
	}

	/**
	 * The setter method for the attribute 'penalty'
	 *
	 * @param penalty
	 *            The penalty to set.
	 */
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	/**
	 * The getter method for the attribute 'prevBalanc'
	 *
	 * @return Returns the prevBalanc.
	 */
	public String getPrevBalanc() {
		return prevBalanc;
	}

	/**
	 * The setter method for the attribute 'prevBalanc'
	 *
	 * @param prevBalanc
	 *            The prevBalanc to set.
	 */
	public void setPrevBalanc(String prevBalanc) {
		this.prevBalanc = prevBalanc;
	}

	/**
	 * The getter method for the attribute 'feeFrac'
	 *
	 * @return Returns the feeFrac.
	 */
	public String getFeeFrac() {
		return feeFrac;
	}

	/**
	 * The setter method for the attribute 'feeFrac'
	 *
	 * @param feeFrac
	 *            The feeFrac to set.
	 */
	public void setFeeFrac(String feeFrac) {
		this.feeFrac = feeFrac;
	}

	/**
	 * The getter method for the attribute 'waterFeeAll'
	 *
	 * @return Returns the waterFeeAll.
	 */
	public String getWaterFeeAll() {
		return waterFeeAll;
	}

	/**
	 * The setter method for the attribute 'waterFeeAll'
	 *
	 * @param waterFeeAll
	 *            The waterFeeAll to set.
	 */
	public void setWaterFeeAll(String waterFeeAll) {
		this.waterFeeAll = waterFeeAll;
	}

	/**
	 * The getter method for the attribute 'garbageFee'
	 *
	 * @return Returns the garbageFee.
	 */
	public String getGarbageFee() {
		return garbageFee;
	}

	/**
	 * The setter method for the attribute 'garbageFee'
	 *
	 * @param garbageFee
	 *            The garbageFee to set.
	 */
	public void setGarbageFee(String garbageFee) {
		this.garbageFee = garbageFee;
	}

	/**
	 * The getter method for the attribute 'payDate'
	 *
	 * @return Returns the payDate.
	 */
	public String getPayDate() {
		return payDate;
	}

	/**
	 * The setter method for the attribute 'payDate'
	 *
	 * @param payDate
	 *            The payDate to set.
	 */
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	/**
	 * The getter method for the attribute 'payPlace'
	 *
	 * @return Returns the payPlace.
	 */
	public String getPayPlace() {
		return payPlace;
	}

	/**
	 * The setter method for the attribute 'payPlace'
	 *
	 * @param payPlace
	 *            The payPlace to set.
	 */
	public void setPayPlace(String payPlace) {
		this.payPlace = payPlace;
	}

	/**
	 * The getter method for the attribute 'arrearage'
	 *
	 * @return Returns the arrearage.
	 */
	public String getArrearage() {
		return arrearage;
	}

	/**
	 * The setter method for the attribute 'arrearage'
	 *
	 * @param arrearage
	 *            The arrearage to set.
	 */
	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}
}
