/*
 * Index i maps to minValue + i: a range of 1 to 12 gives 12 items, with index 0 showing "1" and
 * index 11 showing "12".
 */
package com.talrevex.wheelview;

/**
 * 由 minValue 到 maxValue 的數字
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue, maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		return String.valueOf(minValue + index);
	}
}
