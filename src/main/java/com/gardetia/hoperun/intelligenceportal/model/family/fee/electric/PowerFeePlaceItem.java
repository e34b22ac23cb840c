package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

/**
 * 电费缴费网点
 */
public class PowerFeePlaceItem {
}
