package com.gardetia.hoperun.intelligenceportal.model.family.fee.water;

/**
 * 水费记录
 */
public class WaterInfo {
}
