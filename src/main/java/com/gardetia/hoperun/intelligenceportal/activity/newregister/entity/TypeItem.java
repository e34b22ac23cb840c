/*
 * Fixed entries for the self-registration type page. getList builds a new list each call in
 * display order. Each entry's id selects the registration flow, isRecommend selects the badge, and
 * the image, title and subtitle fill the row.
 */
package com.gardetia.hoperun.intelligenceportal.activity.newregister.entity;

import com.gardetia.pukou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助注册类型选择页的一项。id 决定点击后进入的注册方式（见 RegisterTypeNewActivity），
 * isRecommend："0" 推荐，"2" 新上线，其他不加角标。
 */
public class TypeItem {

	/**
	 * The ids are neither in display order nor continuous, so use getId rather than the list
	 * position to choose a flow.
	 */
	private final int id;
	private final String isRecommend;
	private final int imgId;
	private final String type;
	private final String describe;

	private TypeItem(int id, String isRecommend, int imgId, String type, String describe) {
		this.id = id;
		this.isRecommend = isRecommend;
		this.imgId = imgId;
		this.type = type;
		this.describe = describe;
	}

	/**
	 * 页面上按顺序展示的注册方式
	 */
	public static List<TypeItem> getList() {
		// List order is the on-screen order. Several entries share a drawable, so the image can't
		// be used to identify an entry.
		List<TypeItem> list = new ArrayList<TypeItem>();
		list.add(new TypeItem(9, "0", R.drawable.register_type_alipay, "支付宝实名认证", "支付宝账户快速实名"));
		list.add(new TypeItem(11, "2", R.drawable.register_type_face, "人脸识别认证", "刷脸完成实名认证"));
		list.add(new TypeItem(12, "1", R.drawable.register_type_operator, "运营商认证", "本人实名手机号认证"));
		list.add(new TypeItem(0, "1", R.drawable.register_type_unionpay, "银联卡实名认证", "本人银联卡认证"));
		list.add(new TypeItem(4, "1", R.drawable.register_type_code, "邀请码认证", "凭邀请码注册"));
		list.add(new TypeItem(1, "1", R.drawable.register_type_operator, "联通实名认证", "联通手机号认证"));
		list.add(new TypeItem(8, "1", R.drawable.register_type_operator, "电信实名认证", "电信手机号认证"));
		list.add(new TypeItem(10, "1", R.drawable.register_type_operator, "移动实名认证", "移动手机号认证"));
		list.add(new TypeItem(6, "1", R.drawable.register_type_code, "社保卡认证", "社会保障卡号认证"));
		list.add(new TypeItem(7, "1", R.drawable.register_type_code, "公积金认证", "公积金账户认证"));
		// The offline entry has an empty subtitle.
		list.add(new TypeItem(5, "1", R.drawable.register_type_offline, "线下注册", ""));
		return list;
	}

	public int getId() {
		return id;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public int getImgId() {
		return imgId;
	}

	public String getType() {
		return type;
	}

	public String getDescribe() {
		return describe;
	}
}
