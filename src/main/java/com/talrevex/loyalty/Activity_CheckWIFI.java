/*
 * Splash screen that checks connectivity each time it becomes visible. When online it waits a
 * configured delay and then opens Activity_Main. When offline it asks the user to open the system
 * settings or quit. onStart starts the wait and onStop cancels it, so the main screen opens only
 * while this screen is still shown.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.function.CreateDialog;
import com.android.function.InternetState;
import com.android.function.PropertiesUtil;
import com.android.function.SetResolution;
import com.dratara.util.GpsUtil;
import com.talrevex.dozo.R;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_CheckWIFI extends Activity {
	private Activity mActivity;
	private View view;
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		init();
		view = View.inflate(mActivity, R.layout.activity_checkwifi, null);
		setContentView(view);
	}
	private void init(){
		mActivity = this;
		
		SetResolution setResolution = new SetResolution();
		setResolution.getResolution(mActivity);	
		// Built only for its side effect of zeroing the shared GpsUtil coordinates and state.
		new GpsUtil();
	}
	@Override
	protected void onStart() {
		super.onStart();
		checkInternet();
	}	
	@Override
	protected void onStop() {
		super.onStop();
		if(timer != null)
			timer.cancel();	//離開時不再開啟主畫面，回來時 onStart 重新計時
	}
	private void checkInternet(){		
		//檢查網路狀態
		if(InternetState.checkInternetAndWifi(mActivity)){
			// The "_Test" suffix is removed before building the key, so an id of "abc_Test" reads
			// "abc_LoadingPage". The value must parse as an int, or Integer.valueOf throws
			// NumberFormatException.
			String strFbId = PropertiesUtil.getProperties("ap", "FacebookId").replace("_Test", "");
			int intLoadingPage = Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId + "_LoadingPage"));
			
			timer = new Timer();	
			// The delay is in milliseconds. The task runs on the Timer thread, and finishing this
			// activity keeps it out of the back stack.
			timer.schedule(new TimerTask() {				
				@Override
				public void run() {
					Intent mIntent = new Intent();
					mIntent.setClass(mActivity, Activity_Main.class);
					startActivity(mIntent);
					mActivity.finish();	
				}
			}, intLoadingPage);
		}else{
			DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent mIntent = new Intent();	
				    mIntent.setAction(android.provider.Settings.ACTION_SETTINGS);
				    // When the user comes back from settings, onStart runs again and repeats this
				    // check.
				    startActivityForResult(mIntent, 0);
				}
			};		
			DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.finish();
				}
			};		
			CreateDialog.getAlertTwoButtonDialog(mActivity, "此程式需要網路設備，請確認網路是否連結！", null, "前往設定", "離開程式", positiveButtonlistener, negativeButtonlistener, false).show();				
		}	
	}
}
