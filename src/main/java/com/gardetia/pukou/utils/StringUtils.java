/*
 * Text helpers used for display: one tests for null or empty, one builds a coloured
 * SpannableString from text whose highlighted part is wrapped in "##" markers, and one masks the
 * middle of a phone number that passes CheckRule.checkTel.
 */
package com.gardetia.pukou.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;
import com.gardetia.pukou.R;

public class StringUtils {
	public static boolean isStrNull(String source) {
		if (source == null || source.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static SpannableString getSpannableString(Context context,
			String text) {
		if (text == null) {
			return null;
		}
		SpannableString ss;
		if (!text.contains("##")) {
			ss = new SpannableString(text);
			return ss;
		}
		// Spans are measured on the text with the markers removed. For "ab##cd##ef" the split
		// gives ["ab","cd","ef"], so 0–2 is detail colour, 2–4 orange and 4–6 detail colour. For
		// "ab##" the split drops the trailing empty piece, so reading index 1 throws; the catch
		// then returns the text with only the first span.
		String[] sourceStrArray = text.split("##");
		ss = new SpannableString(text.replaceAll("##", ""));
		try {
			// 0~sourceStrArray[0].size 为普通文本，颜色不变（如：您尚未购买该权益，)
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.newmy_detailcolor)), 0,
					sourceStrArray[0].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.newmy_orange)), sourceStrArray[0].length(),
					sourceStrArray[0].length() + sourceStrArray[1].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.newmy_detailcolor)),
					sourceStrArray[0].length() + sourceStrArray[1].length(),
					ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			// Any failure while setting spans still returns the marker-free text, with whatever
			// spans were already applied.
			e.printStackTrace();
		}
		return ss;
	}
	/**
	 * 手机号脱敏处理（中间四位显示为****）
	 * 
	 * @param phone
	 * @return
	 */
	public static String hindPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Only numbers accepted by CheckRule.checkTel are masked. The code keeps the first
			// three and last four characters, so "13812345678" becomes "138****5678". Other input
			// is returned unchanged.
			if (CheckRule.checkTel(phone))
				return phone.substring(0, 3)
						+ "****"
						+ phone.substring(phone.length() - 4,
								phone.length());
			else
				return phone;
		} else {
			// Null or empty input is returned as it is.
			return phone;
		}
	}
}
