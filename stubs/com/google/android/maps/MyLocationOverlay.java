/* Stand-in for Google Maps v1 (com.google.android.maps): the "my location" layer; it only remembers
 * whether it was switched on (the position itself comes from the device's LocationManager). */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		enabled = true;
		return true;
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}
}
