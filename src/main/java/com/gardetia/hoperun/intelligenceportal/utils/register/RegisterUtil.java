/*
 * Returns the fixed agreement wording shown beside the consent checkbox and the reminder shown
 * when it is left unticked.
 */
package com.gardetia.hoperun.intelligenceportal.utils.register;

/**
 * 注册协议的文字
 */
public class RegisterUtil {

	/**
	 * 勾选框旁的协议说明，点击打开用户协议
	 */
	public static CharSequence getRegisterDeal() {
		return "我已阅读并同意《用户注册协议》";
	}

	/**
	 * 未勾选协议时的提示
	 */
	public static String getRegisterDealTip() {
		return "请先阅读并同意《用户注册协议》";
	}
}
