package com.gardetia.hoperun.intelligenceportal.model.city;

/**
 * 检查报告明细项
 */
public class DocReportDetailItem {
}
