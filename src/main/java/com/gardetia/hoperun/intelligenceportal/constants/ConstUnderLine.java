package com.gardetia.hoperun.intelligenceportal.constants;

/**
 * 下线小功能变量(只要是需要跳转都用这个)，即每个IC城市都有的功能
 *
 */
public class ConstUnderLine {

	//下线小功能主界面中图片ID存储的key
	public static final String UnderLinePicId = "underLinePicId";
}
