package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

/**
 * 钱包活动
 */
public class ActivityOneItem {
}
