package com.talrevex.loyalty;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.google.android.gcm.GCMRegistrar;
import com.talrevex.dozo.GCMIntentService;
import com.talrevex.dozo.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * 功能：主選單
 ******************************************************************************/

public class Activity_Main extends TabActivity {
	
	private Activity mActivity;
	private View viewMain;
	private String strUnRead;
	private TextView textViewNumber;
	private String registerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化
		init();
		
		//設置畫面
		viewMain = LayoutSet.viewMain(mActivity);
		setContentView(viewMain);
		
		//設定 google 推播 id
		setGCM();
		
		SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
		boolean boolLogin = mPrefs.getBoolean("account_login", false);
		if(boolLogin) {
			//取的未讀訊息數量
			threadUnreadNoticeCount();
		} else {
			makeTab();
		}
	}
	
	//設定 google 推播 id
	private void setGCM() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		
		registerId = GCMRegistrar.getRegistrationId(this);
		if (registerId.equals("")) {
			GCMIntentService.setWaitingForId(true);
		    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		    threadInsertPushKey();
		} else {
			Log.d("WEI", "registerId : "+registerId);
			GCMIntentService.setWaitingForId(false);

			//取資料
	        SharedPreferences sharedPreferences = getSharedPreferences("gcm_preference", Context.MODE_PRIVATE);
	        boolean flag = sharedPreferences.getBoolean("flag", false);
	       
	        if (!flag) {
	        	threadInsertPushKey();
		    }
		}
   }
	
	
	
	private void init() {
		strUnRead = "";
		mActivity = this;
		
		ActivityReg.mainActivity = mActivity;
	}
	
	
	//************************************ThreadNet************************************
	//取的未讀訊息數量
	private void threadUnreadNoticeCount() {
		Progress.run(mActivity,"讀取中...");
		new Thread() {
			@Override
			public void run() {
				//判斷是否有網路
				if (!InternetState.checkInternetAndWifi(mActivity)) {
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();//請確認網路狀態
					return;
				}
				
				Api api = new Api();
				
				//取資料
				SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
				String strAccountId = mPrefs.getString("account_id", "");
				
				//組網址
		    	String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap","FacebookId") +"_ServerDomain") + PropertiesUtil.getProperties("ap", "strUnreadNoticeCount") + "?account="+strAccountId;
		    	Log.d("WEI", strUrl);
				try {
					//取得回傳結果
					HttpResponse httpResponse = api.getResponse(strUrl);
					//網路連線成功
					if (InternetState.state(httpResponse)) {
						//取得json檔
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						Log.i("WEI", strResult);
						JSONObject jsonResult = new JSONObject(strResult);
						strUnRead = api.checkValue(jsonResult, "unread_count");
						handler.obtainMessage(MsgHandler.msgUnreadNoticeCount).sendToTarget();
				    } else {
				    	handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();//網路連線逾時
				    }
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();//伺服器連線失敗
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();//網路連線逾時
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();//資料解析錯誤
				}
			}
		}.start();
	}
	
	//傳送 id
	private void threadInsertPushKey() {
		System.out.println(" 22222");
		new Thread() {
			@Override
			public void run() {
				//判斷是否有網路
				if (!InternetState.checkInternetAndWifi(mActivity)) {					
					return;
				}

				//等待推播 id 取得完成
				while(GCMIntentService.waitingForId) {
					try {
						sleep(1000);
						System.out.println(" @@@@@@@");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.out.println(" 1111111111");
				Api api = new Api();
				registerId = GCMRegistrar.getRegistrationId(mActivity);
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String strIMEI = InternetState.deviceId(tm);
				try {
					//組網址
			    	String strUrl =  PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap","FacebookId") +"_ServerDomain") + PropertiesUtil.getProperties("ap", "strInsertPushKey") + "?push_key="+registerId +"&imei="+strIMEI;
			    	Log.d("WEI", strUrl);
					
					//取得回傳結果
					HttpResponse httpResponse = api.getResponse(strUrl);
					//網路連線成功
					if (InternetState.state(httpResponse)) {
						//取得json檔
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						Log.d("WEI", strResult);
						JSONObject jsonResult = new JSONObject(strResult);
						
						SharedPreferences sharedPreferences = getSharedPreferences("gcm_preference", Context.MODE_PRIVATE);
				        SharedPreferences.Editor editor = sharedPreferences.edit();
				        
				        if ("Success".equals(api.checkValue(jsonResult, "status"))) {
				            editor.putBoolean("flag", true);
				        } else {
				            editor.putBoolean("flag", false);
				        }
				        editor.commit();
				    } 
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	//************************************Handler************************************
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//伺服器讀取錯誤
			case MsgHandler.msgFailed:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				makeTab();
				break;
				
			//網路連線逾時
			case MsgHandler.msgTimeOut:
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
				makeTab();
				break;
				
			//資料解析錯誤
			case MsgHandler.msgDataFailed:
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
				makeTab();
				break;
				
			//請確認網路狀態
			case MsgHandler.msgInternetFail:
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
				makeTab();
				break;
				
			//伺服器連線失敗
			case MsgHandler.msgClientServerFail:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
				makeTab();
				break;
				
			//未讀數量取得完成，建立分頁
			case MsgHandler.msgUnreadNoticeCount:
				Progress.stop();
				makeTab();
				break;
			}
		}
    };
    
    //*****************************************assist************************************
    public void makeTab() {
		
		SharedPreferences mPrefs = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		
		final TabHost tabHost = (TabHost)viewMain.findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.bringToFront();
		
		//**************************************Tab按鈕設定******************************
		//最新消息
		LinearLayout newsLayoutTab = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.tablayout, null);    
		RelativeLayout newsLayout = (RelativeLayout) newsLayoutTab.findViewById(R.id.layoutTabLayout);
		newsLayout.setPadding((int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5),(int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5));
	    final ImageView newsImageTab = (ImageView) newsLayoutTab.findViewById(R.id.imageTabLayout);
	    ((TextView) newsLayoutTab.findViewById(R.id.tabLayout_TextView_Title)).setText(R.string.news_textview_title);
	    newsImageTab.setBackgroundResource(R.drawable.tab_activity_on);
		
	    //菜單現況
		LinearLayout menuLayoutTab = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.tablayout, null);  
		RelativeLayout menuLayout = (RelativeLayout) menuLayoutTab.findViewById(R.id.layoutTabLayout);
		menuLayout.setPadding((int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5),(int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5));
	    final ImageView menuImageTab = (ImageView) menuLayoutTab.findViewById(R.id.imageTabLayout);
	    ((TextView) menuLayoutTab.findViewById(R.id.tabLayout_TextView_Title)).setText(R.string.menu_mode1_textview_title);
	    menuImageTab.setBackgroundResource(R.drawable.tab_menu);
	    
	    //會員收藏
		LinearLayout collectionLayoutTab = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.tablayout, null);  
		RelativeLayout collectionLayout = (RelativeLayout) collectionLayoutTab.findViewById(R.id.layoutTabLayout);
		collectionLayout.setPadding((int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5),(int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5));
	    final ImageView collectionImageTab = (ImageView) collectionLayoutTab.findViewById(R.id.imageTabLayout);
	    ((TextView) collectionLayoutTab.findViewById(R.id.tabLayout_TextView_Title)).setText(R.string.collection_textview_title);
	    collectionImageTab.setBackgroundResource(R.drawable.tab_collect);
		 
	    //優惠券
		LinearLayout discountLayoutTab = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.tablayout, null);   
		RelativeLayout discountLayout = (RelativeLayout) discountLayoutTab.findViewById(R.id.layoutTabLayout);
		discountLayout.setPadding((int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5),(int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5));
	    final ImageView discountImageTab = (ImageView) discountLayoutTab.findViewById(R.id.imageTabLayout);
	    ((TextView) discountLayoutTab.findViewById(R.id.tabLayout_TextView_Title)).setText(R.string.discount_textview_title);
	    
	    textViewNumber = (TextView) discountLayoutTab.findViewById(R.id.tabLayout_TextView_Number);
	    textViewNumber.getLayoutParams().width = (int)(mPrefs.getFloat("rateX", 0)*66);
	    textViewNumber.getLayoutParams().height = (int)(mPrefs.getFloat("rateX", 0)*66);
	    textViewNumber.setId(1);
	    
	    if(!"".equals(strUnRead)) {
	    	if("0".equals(strUnRead))
	    		textViewNumber.setVisibility(View.GONE);
	    	else{
	    		textViewNumber.setVisibility(View.VISIBLE);
	    		textViewNumber.setText(strUnRead);
	    	}
		}
	    
	    discountImageTab.setBackgroundResource(R.drawable.tab_promotion);
	    
	    //會員資料
		LinearLayout memberLayoutTab = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.tablayout, null);  
		RelativeLayout memberLayout = (RelativeLayout) memberLayoutTab.findViewById(R.id.layoutTabLayout);
		memberLayout.setPadding((int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5),(int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateY", 0)*5));
	    final ImageView memberImageTab = (ImageView) memberLayoutTab.findViewById(R.id.imageTabLayout);
	    ((TextView) memberLayoutTab.findViewById(R.id.tabLayout_TextView_Title)).setText(R.string.member_textview_title);
	    memberImageTab.setBackgroundResource(R.drawable.tab_member);
		   
		//**************************************Tab頁面設定******************************
	    TabHost.TabSpec newsTab = tabHost.newTabSpec("newsTab");    
		TabHost.TabSpec menuTab = tabHost.newTabSpec("menuTab");
		TabHost.TabSpec collectionTab = tabHost.newTabSpec("collectionTab");
		TabHost.TabSpec discountTab = tabHost.newTabSpec("discountTab");
		TabHost.TabSpec memberTab = tabHost.newTabSpec("memberTab");

		//tab上按鈕顯示內容
		newsTab.setIndicator(newsLayoutTab).setContent(new Intent(mActivity, Activity_News.class));
		menuTab.setIndicator(menuLayoutTab).setContent(new Intent(mActivity, Activity_Menu.class));
		collectionTab.setIndicator(collectionLayoutTab).setContent(new Intent(mActivity, Activity_Collection.class));
		discountTab.setIndicator(discountLayoutTab).setContent(new Intent(mActivity, Activity_Discount.class));
		memberTab.setIndicator(memberLayoutTab).setContent(new Intent(mActivity, Activity_Member.class));

		//添加tab
		tabHost.addTab(newsTab);
		tabHost.addTab(menuTab);
		tabHost.addTab(collectionTab);
		tabHost.addTab(discountTab);
		tabHost.addTab(memberTab);
		
		
		//***********************************Tab按鈕監聽*********************************************
		//切換tab時更新按鈕背景
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {	
			@Override
			public void onTabChanged(String tabId) {
				newsImageTab.setBackgroundResource(R.drawable.tab_activity);
				menuImageTab.setBackgroundResource(R.drawable.tab_menu);
				collectionImageTab.setBackgroundResource(R.drawable.tab_collect);
				discountImageTab.setBackgroundResource(R.drawable.tab_promotion);
				memberImageTab.setBackgroundResource(R.drawable.tab_member);
				
				switch(tabHost.getCurrentTab()){
					case 0:
						newsImageTab.setBackgroundResource(R.drawable.tab_activity_on);
						break;
					case 1:
						menuImageTab.setBackgroundResource(R.drawable.tab_menu_on);
						break;
					case 2:
						collectionImageTab.setBackgroundResource(R.drawable.tab_collect_on);
						break;
					case 3:
						discountImageTab.setBackgroundResource(R.drawable.tab_promotion_on);
						break;
					case 4:
						memberImageTab.setBackgroundResource(R.drawable.tab_member_on);
						break;
				}
			}
		});
	
		//***********************************Tab按鈕監聽結束*********************************************
	}
    
    //切換到tab上面的功能
    public void setChange(int intTab) {
    	final TabHost tabHost = (TabHost)viewMain.findViewById(android.R.id.tabhost);
    	tabHost.setCurrentTab(intTab);
	}
}
