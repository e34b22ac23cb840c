package com.gardetia.hoperun.intelligenceportal.model.setting;

/**
 * 推荐用户
 */
public class UserTuijianEntity {
}
