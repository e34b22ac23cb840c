package com.gardetia.hoperun.intelligenceportal.model.newcity;

/**
 * 文化艺术信息
 */
public class ArtInfo {
}
