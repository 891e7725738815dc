/*
 * Counts items by array length and shows each element's toString, so a null element throws
 * NullPointerException.
 */
package com.talrevex.wheelview;

/**
 * 陣列中的項目
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}
}
