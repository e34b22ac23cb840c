package com.gardetia.hoperun.intelligenceportal.model.newcity;

/**
 * 人物
 */
public class Person {
}
