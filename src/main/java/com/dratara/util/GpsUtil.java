/*
 * Keeps the device position in static fields that every caller shares. The location listener
 * stores each new fix in loc, and getLocation copies that fix into userlatitude, userlongitude and
 * state. The location manager must be set, by the context constructor or by getLocation, before
 * setLocationListener can register.
 */
package com.dratara.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.maps.MapActivity;

public class GpsUtil {
	private static LocationManager mLocationManager = null;
	public static double userlatitude,userlongitude;
	private static Location loc;
	public static boolean state;	
	/**
	 * Resets the shared static coordinates to 0 and state to false, so every reader of these
	 * statics sees the reset.
	 */
	public GpsUtil(){
		userlatitude = 0;
		userlongitude = 0;
		state = false;
	}
	public GpsUtil(Context context){
		state = false;
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
	}
	static LocationListener locationListener = new LocationListener() {
		   @Override
	       public void onLocationChanged(Location location) {
	           //當地點改變時
	        loc = location;   
	       }

	       @Override
	       public void onStatusChanged(String s, int i, Bundle bundle) {
	       }

	       @Override
	       public void onProviderEnabled(String s) {
	       }

	       @Override
	       public void onProviderDisabled(String s) {
	       }
	};
	
	public static boolean checkGPSSetting(MapActivity mapActivity){
		LocationManager mLocationManager  = (LocationManager)mapActivity.getSystemService(Context.LOCATION_SERVICE);
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * It registers for updates and then reads loc at once, so it can only use a fix that an
	 * earlier callback stored. With no fix yet, the coordinates and state stay unchanged.
	 */
	public static void getLocation(Context context){
			mLocationManager =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);		
			setLocationListener();
			if(loc!=null){
				userlatitude = loc.getLatitude();
				userlongitude = loc.getLongitude();
				state = true;
			}
			
			
	}
	
	public double getLongitude(){
		return userlongitude;
	}
	
	public double getLatitude(){
		return userlatitude;
	}
		
	public static void setLocationListener(){
		// Requests updates from the network provider, not GPS, at least 2000 ms apart and with no
		// minimum distance, delivered on the main looper. mLocationManager must already be set
		// here, or this throws NullPointerException.
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener, android.os.Looper.getMainLooper());
	   
	}
	
	public static void removeLocationListener(){
		if(mLocationManager!=null)
			mLocationManager.removeUpdates(locationListener);
	}
}
