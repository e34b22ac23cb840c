/*
 * Holds the current step index and the step texts; getMessage returns the same array it was given,
 * so changes to that array are shared.
 */
package com.gardetia.hoperun.intelligenceportal.utils.flow;

/**
 * 流程线的数据：当前所在步骤（从 1 开始）和各步骤的文字。列数由 FlowLine 直接设给表格。
 */
class FlowLineEntity {

	private final int index;
	private final String[] message;

	FlowLineEntity(int numColumns, int index, String[] message) {
		this.index = index;
		this.message = message;
	}

	public int getIndex() {
		return index;
	}

	public String[] getMessage() {
		return message;
	}
}
