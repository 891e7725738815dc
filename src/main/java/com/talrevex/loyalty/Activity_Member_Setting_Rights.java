/*
 * Shows terms-of-use text fetched from the server. onCreate sets mActivity, builds the layout
 * through LayoutSet, wires the OK button and starts a worker thread. That thread checks the
 * network, requests the info list, parses the JSON and keeps the content of the entry whose sn is
 * "1" in strContent. The thread never touches views; it posts one MsgHandler code to handler. Each
 * failure code closes the progress dialog, shows a toast and finishes, while the success code puts
 * strContent into a scrollable TextView.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用條款頁面
 * @file Activity_Member_Setting_Rights.java
 * @brief 使用條款頁面
 */
public class Activity_Member_Setting_Rights extends Activity {
	
	/**
	 * Set by init before anything else in onCreate; used as the Context throughout and finished
	 * from both the button and the handler.
	 */
	private Activity mActivity;
	/** View */
	private View veiwMemberSettingRights;
	/**
	 * Written by the worker thread and read by handler after the success message; it is only
	 * assigned when an entry with sn "1" exists, otherwise it stays null.
	 */
	private String strContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		/** 初始化 */
		init();
		/** 使用條款介面 */
		veiwMemberSettingRights = LayoutSet.viewMemberSettingRights(mActivity);
		setContentView(veiwMemberSettingRights);
		// Must follow setContentView, because the listener looks the button up inside
		// veiwMemberSettingRights.
		initMemberSettingRightsListener();
		
		threadGetInfos();
	}
	
	/**
	 * 監聽事件
	 * @brief 監控畫面的變化
	 */
	private void initMemberSettingRightsListener(){
		Button buttonClick = (Button) veiwMemberSettingRights.findViewById(R.id.member_settingrights_button_click);
		buttonClick.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE show the pressed drawable, UP restores it and closes the screen,
				// and any other action, such as CANCEL, restores it without closing.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					buttonClick.setBackgroundResource(R.drawable.ok_button_press);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonClick.setBackgroundResource(R.drawable.ok_button);
					mActivity.finish();
				}else{
					buttonClick.setBackgroundResource(R.drawable.ok_button);
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
					
		});
	}
	
	/** 
	 * 初始化
	 * @return void
	 */
	private void init() {
		mActivity = this;
	}
	
	/**
	 * Thread
	 * @brief 取得資料(Server)
	 * @return void
	 */
	private void threadGetInfos(){
		// 顯示下載對話框
		Progress.run(mActivity, "讀取中...");
		// 執行緒
		Thread threadProduces = new Thread(){
			@Override
			public void run() {	
				// 檢查網路是否連接
				if (InternetState.checkInternetAndWifi(mActivity)) {
					Api mApi = new Api();
					// 串接網址(get 說明資料)
					String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strGetInfos");
					Log.d("WEI", strUrl);					
					try {
						// 取得說明資料
						HttpResponse response = mApi.getResponse(strUrl);
						// A response that fails this state check is reported with the timeout
						// code, the same one an IOException produces.
						if (InternetState.state(response)) {
							// 取得網頁api內容
							String strResult = EntityUtils.toString(response.getEntity());
							Log.i("WEI", strResult);
							// 檢查json
							JSONObject jsonResult = new JSONObject(strResult);
							// 檢查回傳狀況
							if ("Success".equals(mApi.checkValue(jsonResult, "status"))) {							
								// 取得json陣列infos
								JSONArray jsonArrayType = mApi.checkArrayValue(jsonResult, "infos"); 
								// 檢查陣列中是否有內容
								if (jsonArrayType != null) {
									// Every entry is scanned, so a later match with sn "1"
									// overwrites an earlier one; success is still reported when
									// infos is missing or nothing matches.
									for (int i = 0 ; i < jsonArrayType.length(); i++){
										JSONObject jsonInfo = jsonArrayType.getJSONObject(i);
										if ("1".equals(mApi.checkValue(jsonInfo, "sn"))) {
											strContent = mApi.checkValue(jsonInfo, "content");
										}
									}
								}
								// 更新畫面
								handler.obtainMessage(MsgHandler.msgGetInfos).sendToTarget();
							}else{
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
							}
						}else{
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
						}
					} catch (ClientProtocolException e) {
						// ClientProtocolException is a subclass of IOException, so this catch has
						// to stay ahead of the IOException catch.
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}
				}else{
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		};
		threadProduces.start();
	}
	
	/**
	 * UI改變
	 */
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the Looper of the thread that built the activity, so
		// these cases run on the main thread, where views and toasts may be touched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each failure case closes the dialog, shows its own toast and finishes the activity;
			// only the message text differs.
			case MsgHandler.msgFailed:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgTimeOut:
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgDataFailed:
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgInternetFail:
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgClientServerFail:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgGetInfos:
				Progress.stop();
				TextView textViewContent = (TextView) veiwMemberSettingRights.findViewById(R.id.member_settingrights_textview_content);
				// 設定滾動條
				textViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());
				textViewContent.setText(strContent);
				break;
			}
		};
	};
}
