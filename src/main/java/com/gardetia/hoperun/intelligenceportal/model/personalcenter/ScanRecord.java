package com.gardetia.hoperun.intelligenceportal.model.personalcenter;

/**
 * 扫码记录
 */
public class ScanRecord {
}
