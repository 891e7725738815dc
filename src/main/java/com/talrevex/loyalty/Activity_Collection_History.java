/*
 * Loads the account's activity list from the server on a worker thread and shows it in a ListView.
 * onCreate clears the list, builds the layout with LayoutSet and starts the load. The worker fills
 * listHistory, stores any server return_code and posts one message code to handler. The handler
 * stops the progress indicator and then either fills the list or shows an error and finishes. Each
 * failure path ends the activity, so nothing here retries.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Collection_History extends Activity {
	private Activity mActivity;
	private View viewCollectionHistory;
	private List<Item_History> listHistory = new ArrayList<Item_History>();
	/**
	 * The worker writes this before it posts msgFailed. The handler then reads it to choose
	 * between a plain error toast and sending the user to login.
	 */
	private String return_code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		viewCollectionHistory = LayoutSet.viewCollectionHistory(mActivity);
		setContentView(viewCollectionHistory);
		threadGetActivitys();
	}
	private void init(){
		mActivity = this;
		listHistory.clear();
	}
	private void threadGetActivitys(){
		Progress.run(mActivity, "載入中...");
		Thread thread = new Thread(){
			public void run() {
				if(InternetState.checkInternetAndWifi(mActivity)){
					return_code = "";
					Api api = new Api();
					SharedPreferences settings = getSharedPreferences("UserData", Context.MODE_PRIVATE);
					String strAccountId = settings.getString("account_id", "");
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					// The URL joins the "<FacebookId>_ServerDomain" property, the activity-list
					// path, and the saved account id and device id as query parameters. FacebookId
					// is used as read, so any "_Test" suffix stays, unlike on the splash screen. A
					// missing account_id gives "account=".
					String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain")
							      + PropertiesUtil.getProperties("ap", "strGetActivitys") +"?account="+strAccountId+"&device_id="+strIMEI;
					
					Log.d("WEI", strUrl);
					try {
						HttpResponse response = api.getResponse(strUrl);
						// A response that InternetState.state rejects is reported as a timeout,
						// the same as an IOException.
						if(InternetState.state(response)){
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							//設定JSONObject
							if("Success".equals(api.checkValue(jsonObject, "status"))){
								JSONArray jsonArray = api.checkArrayValue(jsonObject, "activitys");
												for(int x = 0;x < jsonArray.length();x++){
													jsonObject = jsonArray.getJSONObject(x);
													Item_History item = new Item_History();
													item.setLeftPoints(api.checkValue(jsonObject, "left_points"));
													item.setExchangeTimes(api.checkValue(jsonObject, "exchange_times"));
													item.setEndDate(api.checkValue(jsonObject, "end_date"));
													item.setActive(api.checkValue(jsonObject, "active"));
													item.setTitle(api.checkValue(jsonObject, "activity_title"));
													item.setActivitySn(api.checkValue(jsonObject, "activity_sn"));
													item.setStartDate(api.checkValue(jsonObject, "start_date"));
													// Rows are added in the server's array order, which
													// becomes the display order.
													listHistory.add(item);
												}								
								handler.obtainMessage(MsgHandler.msgGetActivitys).sendToTarget();
								}else{
									return_code = api.checkValue(jsonObject, "return_code");
									handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
								}
							}else{
								handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
							}
						} catch (ClientProtocolException e) {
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
		thread.start();
	}
	/**
	 * Created on the main thread as an activity field, so handleMessage runs on the main thread.
	 * That lets the worker's results touch views and start activities.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MsgHandler.msgFailed:
				Progress.stop();
				// An empty return_code means the server gave no code, and only a toast is shown. A
				// non-empty code clears the saved login flag, records this activity in
				// Constants.fromActivity and opens the Facebook login screen. Both paths then
				// finish.
				if("".equals(return_code))
					Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				else{
					SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putBoolean("account_login", false);
					editor.commit();
					Constants.fromActivity = mActivity;
					Intent mIntent = new Intent();			
					mIntent.setClass(mActivity, Activity_Member_FbLogin.class);
					startActivity(mIntent);
				}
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
			case MsgHandler.msgGetActivitys:
				Progress.stop();
				ListView list = (ListView)viewCollectionHistory.findViewById(R.id.collection_history_listview);
				
			// With no rows, a "no activity" background image is shown and no adapter is set.
			if(listHistory.size() == 0)
				list.setBackgroundResource(R.drawable.no_activity);
			else{
			Adapter_CollectionHistory_ListView adapter = new Adapter_CollectionHistory_ListView(mActivity, listHistory);
			list.setAdapter(adapter);
			}
				break;
			}
		}
	};
}
