package com.gardetia.hoperun.intelligenceportal.model.city.blood;

/**
 * 血库库存
 */
public class BloodBankEntity {
}
