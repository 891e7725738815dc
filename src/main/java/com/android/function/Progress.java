/*
 * Shows and hides one static loading dialog shared by all callers; run shows it and stop dismisses
 * it.
 */
package com.android.function;

import android.app.Activity;
import android.app.ProgressDialog;

public class Progress{
	
	private static ProgressDialog progressDialog;
	
	public static void run(Activity activity,String strTitle){
		//初始化讀取條
		if(progressDialog==null){
			progressDialog=ProgressDialog.show(activity, null, strTitle);
		}else if(!progressDialog.isShowing()){
			// A hidden dialog is replaced by a new one, while a visible one is kept, so repeated
			// run calls create no second dialog.
			progressDialog=ProgressDialog.show(activity, null, strTitle);
		}		
		//進度條背影無法點選
		progressDialog.setCancelable(false);
	}
	
	public static void stop(){
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
