package com.gardetia.hoperun.intelligenceportal.model.setting;

/**
 * 意见反馈
 */
public class FeedbackEntity {
}
