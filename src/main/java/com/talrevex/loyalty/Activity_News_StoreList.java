/*
 * Lists the stores near the user's current position and opens the chosen store's About screen.
 * onCreate sets up fields and the view, then asks GpsUtil for a location if GPS is on. It then
 * starts a worker thread that waits up to about 30 seconds for a fix and requests the store list
 * from a server URL carrying the coordinates. The thread parses the JSON reply into listStore
 * behind a fixed first entry and posts a result code to handler. The handler runs on the main
 * thread, stops the progress dialog, and either binds the list adapter and image loading or shows
 * an error toast and finishes. The worker writes listStore, the coordinates and gps_state, which
 * the handler and the click listener later read.
 */
package com.talrevex.loyalty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.google.android.maps.MapActivity;
import com.dratara.util.GpsUtil;
import com.talrevex.dozo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鄰近分店搜尋
 */
public class Activity_News_StoreList extends MapActivity {
	/**
	 * Root view built by LayoutSet; both the click listener setup and the handler look up the
	 * store ListView inside it.
	 */
	private View viewStoreList;

	/**
	 * Both coordinates stay 0 unless the worker sees a fix; the handler treats 0,0 as "no
	 * position", and the URL sends them as-is.
	 */
	private double userLatitude; // 目前位置的緯度
	private double userLongitude; // 目前位置的經度

	/**
	 * Passed to the list adapter so rows know whether distances come from a real position.
	 */
	private boolean gps_state; // 是否取得目前位置
	
	/**
	 * Index 0 is always the blank head-office entry added by the worker; server stores start at
	 * index 1, which the click listener relies on.
	 */
	private List<Item_Store> listStore;		// 門市列表
	
	/**
	 * Set in init and used as the Context everywhere, including inside the worker thread and
	 * handler.
	 */
	private MapActivity mActivity;			// 本身Activity(Context)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the LayoutSet call below, because that call receives mActivity.
		init();		// 初始化設定

		viewStoreList = LayoutSet.viewNewsStoreList(mActivity);	// 初始化鄰近分店搜尋的場景
		setContentView(viewStoreList);

		// Needs viewStoreList already assigned, since the listener looks up the ListView from it.
		initViewNewsStoreListListener();	// 註冊相關監聽器

		// 判斷是否有開啟GPS
		if (GpsUtil.checkGPSSetting(mActivity)) {
			// Starts the location request early so the worker may already find a fix on its first
			// check.
			GpsUtil.getLocation(mActivity);
		} else {
			Toast.makeText(mActivity, "GPS未開啟", Toast.LENGTH_LONG).show();
		}
		
		// Returns at once; the outcome arrives later as a message to handler.
		threadGetStores();	// 取得門市資料
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so GpsUtil does not keep reporting after the screen is gone.
		GpsUtil.removeLocationListener();
		super.onDestroy();
	}
	
	/** 
	 * 取得門市資料 
	 * 	過程:
	 * 		1. 定位開始
	 * 		2. 與伺服器要求門市資料
	 * 		3. 結果數據解析
	 * 		4. 門市列表呈現
	 * 		5. 定位結束
	 * */
	private void threadGetStores() {
		// Every handler branch calls Progress.stop, so each message code closes this dialog.
		Progress.run(mActivity, "定位中...");	// 開始定位
		Thread mThread = new Thread() {
			public void run() {
				// 檢查網路狀態
				if(InternetState.checkInternetAndWifi(mActivity)) {
					Api mApi = new Api();
					String strUrl;

					int intCount = 0;

					// Clearing stops entries from an earlier run piling up in the shared list.
					listStore.clear();		// 清空原門市列表

					// 於第一筆資料加上"總公司"資訊
					Item_Store mItem_Store = new Item_Store();
					// The empty strings give the head-office row no title, distance, image or
					// serial; clicking it sends "-1" instead.
					mItem_Store.setTitle("");
					mItem_Store.setDistance("");
					mItem_Store.setImage("");
					mItem_Store.setStoreSn("");
					listStore.add(mItem_Store);

					// 藉由GpsUtil定位30秒
					if (GpsUtil.checkGPSSetting(mActivity)) {
						// Polls once a second and calls getLocation again after each miss. With no
						// fix, intCount reaches 30 and the loop breaks after about 30 seconds. An
						// interrupted sleep skips that round's count. If a fix already exists, the
						// body never runs.
						while (!GpsUtil.state) {
							try {
								sleep(1000);
								intCount++;
								if (GpsUtil.state) {
									userLatitude = GpsUtil.userlatitude;
									userLongitude = GpsUtil.userlongitude;
									gps_state = true;
								} else {
									GpsUtil.getLocation(mActivity);
								}
								if (intCount >= 30) {
									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Needed for the case where the loop never ran because GpsUtil.state was
						// already true, or the loop broke right as a fix arrived.
						if (GpsUtil.state) {
							userLatitude = GpsUtil.userlatitude;
							userLongitude = GpsUtil.userlongitude;
							gps_state = true;
						}
					}

					// url為伺服器位置+門市資料路徑?lat=緯度&lng=經度
					strUrl = PropertiesUtil.getProperties("ap", "" + PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strGetStores") + "?lat=" + userLatitude + "&lng=" + userLongitude;
					Log.d("WEI", strUrl);
					try {
						HttpResponse mHttpResponse = mApi.getResponse(strUrl);	// 傳送要求並取得回傳值
						
						// A response that InternetState.state rejects is reported the same way as
						// a timeout.
						if (InternetState.state(mHttpResponse)) {
							String strResult = EntityUtils.toString(mHttpResponse.getEntity());
							Log.d("WEI", strResult);
							JSONObject mJSONObject_Data = new JSONObject(strResult);
							// 檢查伺服器回傳資料更新狀態
							if ("Success".equals(mApi
									.checkValue(mJSONObject_Data, "status"))) {
								JSONArray mJSONArray = mApi.checkArrayValue(
										mJSONObject_Data, "stores");
								// A missing stores array leaves only the head-office entry, yet
								// msgGetStores is still posted and the list shows that one row.
								if (mJSONArray != null) {
									for (int x = 0; x < mJSONArray.length(); x++) {
										JSONObject mJSONObject = mJSONArray
												.getJSONObject(x);

										Item_Store mmItem_Store = new Item_Store();
										mmItem_Store.setStoreSn(mApi
												.checkValue(mJSONObject,
														"store_sn"));
										mmItem_Store.setTitle(mApi.checkValue(
												mJSONObject, "title"));
										mmItem_Store.setImage(mApi.checkValue(
												mJSONObject, "image"));
										// 店家圖片路徑設置
										if (!"".equals(mmItem_Store.getImage())) {
											mmItem_Store
													.setImage(PropertiesUtil
															.getProperties(
																	"ap",
																	""
																			+ PropertiesUtil
																					.getProperties(
																							"ap",
																							"FacebookId")
																			+ "_ServerDomain")
															+ mmItem_Store
																	.getImage());
										}
										mmItem_Store.setDistance(mApi
												.checkValue(mJSONObject,
														"distance"));

										listStore.add(mmItem_Store);
									}
								}

								handler.obtainMessage(MsgHandler.msgGetStores).sendToTarget();// 門市列表呈現
							} else {
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();// 伺服器資料更新狀態錯誤
							}
						} else {
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();// 伺服器連線超時
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();// 伺服器連線失敗
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();// 網路連線逾時
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();// 資料解析錯誤
					}

				} else {
						// Without a network, the GPS wait and the request are both skipped.
						handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();// 網路異常
				}

			}
		};
		mThread.start();
	}
	
	/** 初始化相關參數 */
	private void init() {
		listStore = new ArrayList<Item_Store>();
		gps_state = false; // 目前的位置
		userLatitude = 0;
		userLongitude = 0;
		mActivity = this;
	}

	/** 鄰近分店List監聽器 */
	private void initViewNewsStoreListListener() {
		ListView listViewNewsStoreList = (ListView) viewStoreList
				.findViewById(R.id.news_storelist_listview);
		listViewNewsStoreList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Row positions match listStore indexes because the adapter is built over
						// this same list.
						Item_Store itemStore = (Item_Store) listStore
								.get(position);

						Bundle mBundle = new Bundle();
						Intent mIntent = new Intent();
						// Position 0 is the head-office entry, which carries no serial of its own.
						if(position == 0) {
							mBundle.putString("store_sn", "-1");	// 若為總門市則傳給Activity_News_About的store_sn為"-1"
						} else {
							mBundle.putString("store_sn", itemStore.getStoreSn());	// 呼叫Activity_News_About的參數
						}
						mIntent.putExtras(mBundle);

						mIntent.setClass(mActivity, Activity_News_About.class);
						startActivity(mIntent);
					}
				});
	}

	
	/** 操作窗函式 */
	private Handler handler = new Handler() {

		// Created during construction on the main thread, so these branches run there and may
		// touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MsgHandler.msgGetStores:
				Progress.stop();
				// Warns only when GPS is enabled but no position arrived; the GPS-off case was
				// already toasted in onCreate.
				if (userLatitude == 0 && userLongitude == 0
						&& GpsUtil.checkGPSSetting(mActivity)) {
					Toast.makeText(
							mActivity,
							"系統目前無法取得您的所在位置，路線規劃功能暫時無法使用",
							Toast.LENGTH_LONG).show();
				}
				// 鄰近分店資料
				ListView listViewNewsStoreList = (ListView) viewStoreList
						.findViewById(R.id.news_storelist_listview);
				// A new adapter is built over the shared listStore each time the results arrive.
				Adapter_NewsStoreList_ListView mAdapter_Discount = new Adapter_NewsStoreList_ListView(
						mActivity, listStore, gps_state);
				listViewNewsStoreList.setAdapter(mAdapter_Discount);
				// Image URLs are gathered in list order, including the head-office entry's empty
				// string, so they line up with row positions.
				List<String> listImage = new ArrayList<String>();
				for (int x = 0; x < listStore.size(); x++) {
					listImage.add(listStore.get(x).getImage());
				}
				ImageManager mImageManager = new ImageManager();
				mImageManager.startImageManagerAdapter(mAdapter_Discount,
						listImage);
				break;
			case MsgHandler.msgFailed:// 伺服器資料更新狀態錯誤
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgTimeOut:// 伺服器連線超時
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgDataFailed:// 資料解析錯誤
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgInternetFail:// 網路異常
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			case MsgHandler.msgClientServerFail:// 伺服器連線失敗
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
				mActivity.finish();
				break;
			}
		}
	};

	/**
	 * MapActivity requires this; the screen shows no route.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
