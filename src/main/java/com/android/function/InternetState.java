/*
 * Static network helpers: one checks an HTTP response for status 200, one reads the device ID, and
 * one reports whether an active network is available.
 */
package com.android.function;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class InternetState {
	
	public static boolean mode;
	public static boolean countWIFI;
	
	public static boolean state(HttpResponse httpResponse){
		return httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK;
	}

	//裝置ID；系統不允許讀取時與沒有ID的裝置一樣回傳 null
	public static String deviceId(TelephonyManager telephonyManager) {
		try {
			return telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * True for any active, available network, Wi-Fi or mobile; a null network info means no
	 * connection.
	 */
	public static boolean checkInternetAndWifi(Activity mActivity) {
		ConnectivityManager connectivityMain =(ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);	// For connection status
		
		return connectivityMain.getActiveNetworkInfo()!=null && connectivityMain.getActiveNetworkInfo().isAvailable();
	}

}
