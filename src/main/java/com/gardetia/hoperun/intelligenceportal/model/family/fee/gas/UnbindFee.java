package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

/**
 * 可解绑的缴费户
 */
public class UnbindFee {
}
