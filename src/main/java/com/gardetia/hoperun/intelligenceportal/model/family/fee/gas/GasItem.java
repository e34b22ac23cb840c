package com.gardetia.hoperun.intelligenceportal.model.family.fee.gas;

/**
 * 燃气缴费记录
 */
public class GasItem {
}
