/*
 * Gallery subclass that adds only the two-argument constructor used when a layout is inflated from
 * XML.
 */
package com.talrevex.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首頁圖片輪播
 */
public class UiGallery extends Gallery {

	public UiGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
