/*
 * WheelView reads the count, then asks for each row's text by a zero-based index within it.
 */
package com.talrevex.wheelview;

/**
 * 滾輪的項目來源
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
