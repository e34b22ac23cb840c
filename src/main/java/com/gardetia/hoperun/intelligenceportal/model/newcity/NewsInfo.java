package com.gardetia.hoperun.intelligenceportal.model.newcity;

/**
 * 新闻
 */
public class NewsInfo {
}
