package com.gardetia.hoperun.intelligenceportal.model.newmy;

/**
 * 芝麻信用数据
 */
public class ZmxyData {
}
