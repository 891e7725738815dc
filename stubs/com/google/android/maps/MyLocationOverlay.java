/* Stand-in for Google Maps v1 (com.google.android.maps): the "my location" layer; it draws nothing
 * (the position itself comes from the device's LocationManager). */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/**
	 * Always true, and nothing is registered. The Maps v1 overlay subscribes to location providers
	 * and returns false when none could be enabled.
	 */
	public boolean enableMyLocation() {
		return true;
	}

	public void disableMyLocation() {
	}
}
