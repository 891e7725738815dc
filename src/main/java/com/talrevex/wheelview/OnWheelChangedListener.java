/*
 * Called by WheelView.setCurrentItem after each real change, with the old and new indexes.
 */
package com.talrevex.wheelview;

/**
 * 滾輪目前項目改變時通知
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
