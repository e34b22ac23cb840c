/*
 * Converts amount text to a double, yielding 0 when the text is null, blank or not a number.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

/**
 * 家庭缴费数据工具
 */
public class FamilyUtil {

    /** 金额文本转数值，空或不是数字时为 0 */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
