package com.android.function;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.apache.http.HttpResponse;

public class InternetState {
	
	public static boolean mode;
	public static boolean countWIFI;
	
	public static boolean state(HttpResponse httpResponse){
		int intStatuCode=httpResponse.getStatusLine().getStatusCode();
		
		return intStatuCode==200;
	}

	//裝置ID；系統不允許讀取時與沒有ID的裝置一樣回傳 null
	public static String deviceId(TelephonyManager telephonyManager) {
		try {
			return telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean checkInternetAndWifi(Activity mActivity) {
		ConnectivityManager connectivityMain =(ConnectivityManager)mActivity. getSystemService(mActivity.CONNECTIVITY_SERVICE);	// For connection status	
		WifiManager wfManage = (WifiManager) mActivity.getSystemService(mActivity.WIFI_SERVICE); 	// For WIFI status
		
		boolean blResult=false;
		
		if(connectivityMain.getActiveNetworkInfo()!=null && connectivityMain.getActiveNetworkInfo().isAvailable()){ 
					blResult=true;
		}else
					blResult=false;
		
		return blResult;
	}

}
