package com.gardetia.hoperun.intelligenceportal.model.newmy;

/**
 * 等级信息
 */
public class GRankInfo {
}
