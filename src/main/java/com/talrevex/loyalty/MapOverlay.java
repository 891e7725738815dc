/*
 * Keeps the marker drawable given at construction and appends each added OverlayItem to its own
 * list in call order, keeping duplicates.
 */
package com.talrevex.loyalty;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

/**
 * 地圖上的店家標記
 */
public class MapOverlay extends Overlay {
	
	private Drawable marker;
	private List<OverlayItem> listItem = new ArrayList<OverlayItem>();
	
	public MapOverlay(Drawable marker) {
		this.marker = marker;
	}
	
	public void addOverlayItem(OverlayItem item) {
		listItem.add(item);
	}
}
