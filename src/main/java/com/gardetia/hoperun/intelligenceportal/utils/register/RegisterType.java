/*
 * Supplies registration page titles, indexed by registration type number.
 */
package com.gardetia.hoperun.intelligenceportal.utils.register;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名注册各类型的页面标题，下标为注册类型（register_type 0-8）
 */
public class RegisterType {

	private static RegisterType instance;

	public static RegisterType getIntance() {
		if (instance == null) {
			instance = new RegisterType();
		}
		return instance;
	}

	/**
	 * Builds a new nine-item list on each call; type 0 maps to the social security card title and
	 * type 8 to the handheld ID photo title.
	 */
	public List<String> setRegisterTitleList() {
		List<String> list = new ArrayList<String>();
		list.add("社保卡认证");
		list.add("公积金认证");
		list.add("税务认证");
		list.add("户口簿认证");
		list.add("车辆认证");
		list.add("手机通话记录认证");
		list.add("市民卡认证");
		list.add("市民卡NFC认证");
		list.add("手持身份证照片认证");
		return list;
	}
}
