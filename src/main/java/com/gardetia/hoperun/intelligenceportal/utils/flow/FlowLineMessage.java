/*
 * Supplies the step labels for each flow line, one String array per screen, through a shared
 * instance created on first use. Each call builds a new array.
 */
package com.gardetia.hoperun.intelligenceportal.utils.flow;

/**
 * 流程线信息显示
 */
public class FlowLineMessage {
	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	static FlowLineMessage flowLineMessage;

	public static FlowLineMessage getInstance() {
		if (flowLineMessage == null) {
			flowLineMessage = new FlowLineMessage();
		}
		return flowLineMessage;
	}

	/**
	 * 大注册
	 */
	public String[] getRegisterMessage() {
		return new String[] { "关联认证", "短信验证", "设置密码" };
	}

	/**
	 * 小注册
	 */
	public String[] getUnderRegisterMessage() {
		return new String[] { "上传照片", "录入信息", "短信验证" };
	}

	/**
	 * 启用NFC
	 */
	public String[] getNFCMessage() {
		return new String[] { "关联认证", "短信验证", "设置密码" };
	}

	/**
	 * 登录身份
	 */
	public String[] getIdentityMessage() {
		return new String[] { "关联认证", "短信验证" };
	}

	/**
	 * 登录NFC
	 */
	public String[] getIdentityNFCMessage() {
		return new String[] {"关联认证", "短信验证"};
	}

	/**
	 * 找回登陆密码
	 */
	public String[] getBackPasswordMessage() {
        return new String[] { "录入信息", "短信验证", "重置密码" };
	}

	/**
	 * Labels for account activation: enter information, SMS check, set password.
	 */
	public String[] getActAccount() {
		return new String[] { "录入信息", "短信验证", "设置密码" };
	}

	/**
	 * Labels: identity check, SMS check, set password.
	 */
	public String[] getChinaUniconMessage() {
		return new String[] { "身份认证", "短信认证", "设置密码" };
	}

}
