/*
 * Loads the member's exchange records from the server on a worker thread and lists them with
 * images. Tapping a row opens its detail screen. The load runs from onResume, so it repeats each
 * time the screen returns to the foreground, such as after a detail screen closes. On success the
 * handler swaps the new list into listCollection, sets the adapter and starts image loading. On
 * failure it toasts or redirects to login, then finishes.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.ImageManager;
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

public class Activity_Collection_Recode extends Activity{
	private Activity mActivity;
	private View viewCollectionRecode;
	/**
	 * This is the list the adapter shows. The click listener indexes into it by row position, so
	 * it must change together with the adapter, as the success case in the handler does.
	 */
	private List<Item_Collection> listCollection = new ArrayList<Item_Collection>();
	private String return_code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		init();
		viewCollectionRecode = LayoutSet.viewCollectionRecode(mActivity);	
		setContentView(viewCollectionRecode);
		initViewCollectionRecodeListener();
	}
	@Override
	public void onResume() {
		super.onResume();	
		
		threadGetMemberExchanges();
	}
	private void initViewCollectionRecodeListener(){
		ListView list = (ListView)viewCollectionRecode.findViewById(R.id.collection_recode_listview);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position. The record's exchange_sn, stored through
				// setProductSn, goes to the detail screen under the key "exchange_sn".
				Item_Collection item = listCollection.get(arg2);
				
				Bundle bundle = new Bundle();	
				Intent mIntent = new Intent();	
				bundle.putString("exchange_sn", item.getProductSn());			
				mIntent.putExtras(bundle);		
				mIntent.setClass(mActivity, Activity_Collection_Recode_Content.class);
				startActivity(mIntent);
			}
		});
	}
	private void init(){
		mActivity = this;
		listCollection.clear();
	}
	private void threadGetMemberExchanges(){
		Progress.run(mActivity, "讀取中...");
		Thread thread = new Thread(){
			public void run() {
				if(InternetState.checkInternetAndWifi(mActivity)){
					// Reset on every load so that a code from an earlier failed load cannot steer
					// this load's failure handling.
					return_code = "";
					List<Item_Collection> listLoaded = new ArrayList<Item_Collection>();	//讀完才在畫面執行緒換上
					Api api = new Api();
					SharedPreferences settings = getSharedPreferences("UserData", Context.MODE_PRIVATE);
					String strAccountId = settings.getString("account_id", "");
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain")
							      + PropertiesUtil.getProperties("ap", "strMemberExchanges") +"?account="+strAccountId+"&device_id="+strIMEI;
					Log.d("WEI", strUrl);
					try {
						
						HttpResponse response = api.getResponse(strUrl);
						if(InternetState.state(response)){
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							//設定JSONObject
							if("Success".equals(api.checkValue(jsonObject, "status"))){
								// getJSONArray throws JSONException when "exchanges" is missing or
								// not an array, which ends in msgDataFailed. An empty array skips
								// the loop and still reports success with an empty list.
								JSONArray jsonArray = jsonObject.getJSONArray("exchanges");
								if(jsonArray.length() != 0){
									for(int x = 0;x < jsonArray.length();x++){
										jsonObject = jsonArray.getJSONObject(x);
										Item_Collection item = new Item_Collection();
										item.setItem(api.checkValue(jsonObject, "title"));
										item.setGiftTitle(api.checkValue(jsonObject, "gift_title"));
										item.setExchangeDate(api.checkValue(jsonObject, "exchange_time"));
										item.setImageUrl(api.checkValue(jsonObject, "image"));
										// Non-empty image paths get the server domain as a prefix,
										// so "/img/a.png" becomes that domain followed by
										// "/img/a.png". An empty path stays empty.
										if(!"".equals(item.getImageUrl()))
										item.setImageUrl(PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain")+item.getImageUrl());
										item.setProductSn(api.checkValue(jsonObject, "exchange_sn"));
										
										listLoaded.add(item);
									}
								}								
								handler.obtainMessage(MsgHandler.msgGetMemberExchanges, listLoaded).sendToTarget();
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
						} catch (IOException e) {	//網路連線逾時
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
	 * Created on the main thread as an activity field, so messages from the worker are handled
	 * where views may be changed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MsgHandler.msgFailed:
				Progress.stop();
				// With an empty code, only the error toast is shown. A non-empty server code
				// clears the login flag and sends the user to Facebook login. Both paths then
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
			case MsgHandler.msgGetMemberExchanges:
				Progress.stop();
				// Only the success message carries a list in obj, so this unchecked cast matches
				// what the worker sent.
				listCollection = (List<Item_Collection>) msg.obj;
				ListView list = (ListView)viewCollectionRecode.findViewById(R.id.collection_recode_listview);
				if(listCollection.size() == 0)
					list.setBackgroundResource(R.drawable.no_activity);
				else{
				Adapter_CollectionRecode_ListView adapter = new Adapter_CollectionRecode_ListView(mActivity, listCollection);
				list.setAdapter(adapter);
				// URLs are collected in row order, so index x in listString matches row x of the
				// adapter. Empty URLs are included too.
				List<String> listString = new ArrayList<String>();
				for(int x = 0; x < listCollection.size();x++){
					listString.add(listCollection.get(x).getImageUrl());						
				}
				ImageManager imageManager = new ImageManager();
				imageManager.startImageManagerAdapter(adapter, listString);
				}
				break;
			}
		}
	};
}
