package com.gardetia.hoperun.intelligenceportal.model.newmy;

/**
 * 信用数据
 */
public class NewCreditData {
}
