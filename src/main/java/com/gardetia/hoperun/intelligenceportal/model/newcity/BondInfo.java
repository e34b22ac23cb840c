package com.gardetia.hoperun.intelligenceportal.model.newcity;

/**
 * 债券信息
 */
public class BondInfo {
}
