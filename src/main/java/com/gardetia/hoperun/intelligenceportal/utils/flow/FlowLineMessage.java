package com.gardetia.hoperun.intelligenceportal.utils.flow;

/**
 * 流程线信息显示
 */
public class FlowLineMessage {
	/**
	 * Created on the first getInstance call and kept afterwards.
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
		// Each getter returns a new array, so a caller can change it without affecting others. The
		// array's length becomes the number of steps drawn by FlowLineAdapter.
		String[] message = new String[] { "关联认证", "短信验证", "设置密码" };
		return message;
	}

	/**
	 * 小注册
	 */
	public String[] getUnderRegisterMessage() {
		String[] message = new String[] { "上传照片", "录入信息", "短信验证" };
		return message;
	}

	/**
	 * 启用NFC
	 */
	public String[] getNFCMessage() {
		String[] message = new String[] { "关联认证", "短信验证", "设置密码" };
		return message;
	}

	/**
	 * 登录身份
	 */
	public String[] getIdentityMessage() {
		String[] message = new String[] { "关联认证", "短信验证" };
		return message;
	}

	/**
	 * 登录NFC
	 */
	public String[] getIdentityNFCMessage() {
		String[] message = new String[] {"关联认证", "短信验证"};
		return message;
	}

	/**
	 * 找回登陆密码
	 */
	public String[] getBackPasswordMessage() {
        String[] message = new String[] { "录入信息", "短信验证", "重置密码" };
        return message;
	}

	public String[] getActAccount() {
		String[] message = new String[] { "录入信息", "短信验证", "设置密码" };
		return message;
	}

	public String[] getChinaUniconMessage() {
		String[] message = new String[] { "身份认证", "短信认证", "设置密码" };
		return message;
	}

}
