package com.gardetia.hoperun.intelligenceportal.model.family.fee.electric;

/**
 * 电力消息
 */
public class PowerMessage {
}
