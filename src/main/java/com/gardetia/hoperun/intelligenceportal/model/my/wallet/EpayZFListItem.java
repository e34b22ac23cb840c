package com.gardetia.hoperun.intelligenceportal.model.my.wallet;

/**
 * 支付记录
 */
public class EpayZFListItem {
}
