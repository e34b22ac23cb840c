package com.gardetia.hoperun.intelligenceportal.model.family.fee;

/**
 * 缴费单位
 */
public class CompanyItem {
}
