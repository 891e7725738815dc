/*
 * Shows a news screen whose gallery of photos and row of indicator dots are filled from a server
 * response, and whose about button loads a second response to choose the next screen. Each request
 * runs on its own worker thread, which fills the shared fields listHomeImage, list or strContent
 * and then posts a MsgHandler code; the handler reads those fields on the main thread only after
 * that message arrives. Photo loading starts from onCreate, the info request from a button
 * release, and the back key asks for confirmation before the activity finishes.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.CreateDialog;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.android.function.StringIntPair;
import com.talrevex.dozo.R;
import com.talrevex.object.UiGallery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed for the whole activity, which uses the Apache HTTP classes
 * and a no-argument Handler.
 */
@SuppressWarnings("deprecation")
public class Activity_News extends Activity {
	/* 宣告全域變數 */
	private Activity mActivity;
	/**
	 * Root view built by LayoutSet; every findViewById in this class searches under it, so it must
	 * be set before the listeners or the handler run.
	 */
	private View viewNews;
	/**
	 * Position of the highlighted indicator dot; reset to 0 in init, changed by gallery selection
	 * and read when the dots are rebuilt.
	 */
	private int ctrlFlag;
	/**
	 * Written by the info thread from the item whose sn is "3" and read by the handler; it keeps
	 * its previous value (null at first) when no such item arrives.
	 */
	private String strContent;

	/* for gallery use start---------------------------- */
	private List<String> listHomeImage = new ArrayList<String>();
	/**
	 * View ids of the indicator dots; createHomeGalleryPoint sets each id to its index, so entry i
	 * is also dot i.
	 */
	private List<Integer> pointHomeId = new ArrayList<Integer>();
	/**
	 * Photos that carry a sort key, held here until sort() orders them and appends their URLs to
	 * listHomeImage.
	 */
	private List<StringIntPair> list = new ArrayList<StringIntPair>();

	/* for gallery use end---------------------------- */

	/* Handler處理常數定義*/
	private Handler handler = new Handler() {
		// Created on the main thread with the activity, so handleMessage runs there and may touch
		// views, while the worker threads only send message codes.
		@Override
		public void handleMessage(Message msg) {
			// Every code that this class sends stops the progress dialog first, so the dialog
			// shown before a request closes on success and on every failure.
			switch (msg.what) {

			case MsgHandler.msgFailed:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgTimeOut:
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgDataFailed:
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgInternetFail:
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgClientServerFail:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
				break;

			case MsgHandler.msgGetInfos:
				Progress.stop();
				Intent mIntent = new Intent();
				Bundle bundle = new Bundle();
				// Compared constant-first, so a null strContent falls to the else branch and opens
				// the store list.
				if ("單店".equals(strContent)) {
					/* 跳轉到活動頁面 */
					bundle.putString("store_sn", "-1");
					mIntent.putExtras(bundle);
					mIntent.setClass(mActivity, Activity_News_About.class);
				} else {
					/* 跳轉到店家頁面 */
					mIntent.setClass(mActivity, Activity_News_StoreList.class);
				}
				mActivity.startActivity(mIntent);
				break;
			case MsgHandler.msgGetIndexPhotos:
				Progress.stop();
				// The gallery is built here rather than in the worker thread because views may
				// only change on the main thread.
				UiGallery mGallery = (UiGallery) viewNews
						.findViewById(R.id.news_gallery);

				Adapter_News_Image imageAdapter = new Adapter_News_Image(
						mActivity, listHomeImage);
				mGallery.setAdapter(imageAdapter);
				/* 圖片管理器 */
				ImageManager imageManagerHome = new ImageManager();
				// The image manager receives the same URL list that the adapter shows.
				imageManagerHome.startImageManagerAdapter(imageAdapter,
						listHomeImage);
				// One dot per adapter item, so an empty photo list clears no old dots and adds
				// none.
				createHomeGalleryPoint(imageAdapter.getCount());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must come first because LayoutSet, the listeners and the request threads all use
		// mActivity.
		super.onCreate(savedInstanceState);
		init();
		viewNews = LayoutSet.viewNews(mActivity);
		setContentView(viewNews);
		initViewNewsListener();
		threadGetIndexPhotos();
	}

	/* viewNews 監聽器*/
	private void initViewNewsListener() {
		final Button buttonAbout = (Button) viewNews
				.findViewById(R.id.news_button_about);
		UiGallery mGallery = (UiGallery) viewNews.findViewById(R.id.news_gallery);
		/* 活動或店家資訊button監聽開始 */
		View.OnTouchListener mOnAboutBtnTouch = new View.OnTouchListener() {
			// Returning false leaves the event to the button's own handling; the request starts
			// only on ACTION_UP, and every branch sets the same background.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					buttonAbout.setBackgroundResource(R.drawable.about_button);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonAbout.setBackgroundResource(R.drawable.about_button);
					threadGetInfos();
				} else {
					buttonAbout.setBackgroundResource(R.drawable.about_button);
				}
				return false;
			}
		};
		buttonAbout.setOnTouchListener(mOnAboutBtnTouch);
		/* 活動或店家資訊button監聽結束 */

		/* gallery選擇監聽開始 */
		AdapterView.OnItemSelectedListener mGallerySelectListener = new AdapterView.OnItemSelectedListener() {

			// Clears the old dot, stores the new position arg2 in ctrlFlag and highlights that
			// dot; skipped until the dots exist.
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (!(pointHomeId.size() == 0)) {
					/* 清除上一個點的顏色 */
					ImageView ctrl = (ImageView) viewNews.findViewById(pointHomeId
							.get(ctrlFlag));
					ctrl.setImageResource(R.drawable.icon_collect01);
					/* 設定點擊後的點的顏色 */
					ctrlFlag = arg2;
					ImageView ctrlchoice = (ImageView) viewNews
							.findViewById(pointHomeId.get(ctrlFlag));
					ctrlchoice.setImageResource(R.drawable.icon_collect01c);
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		};
		mGallery.setOnItemSelectedListener(mGallerySelectListener);
		/* gallery選擇監聽結束 */
	}

	/* 取得資訊資料 */
	private void threadGetInfos() {
		// Started before the thread; the handler stops it when any result code arrives.
		Progress.run(mActivity, "載入中...");
		new Thread() {
			public void run() {
				if (InternetState.checkInternetAndWifi(mActivity)) {
					Api api = new Api();
					// Two-step lookup: the value of FacebookId plus "_ServerDomain" is itself a
					// key, and the domain found under it is joined with the strGetInfos path.
					final String strUrl = PropertiesUtil.getProperties(
							"ap", PropertiesUtil.getProperties(
									"ap", "FacebookId")
									+ "_ServerDomain")
							+ PropertiesUtil.getProperties("ap",
									"strGetInfos");
					Log.d("WEI", strUrl);
					try {
						HttpResponse mHttpResponse = api.getResponse(strUrl);
						// A response that InternetState.state rejects is reported as a timeout,
						// the same as an IOException.
						if (InternetState.state(mHttpResponse)) {
							final String strResult = EntityUtils
									.toString(mHttpResponse.getEntity());
							Log.d("WEI", strResult);
							JSONObject mJSONObject = new JSONObject(
									strResult.toString());
							if ("Success".equals(api.checkValue(mJSONObject,
									"status"))) {
								JSONArray mJSONArray = api.checkArrayValue(
										mJSONObject, "infos");
								if (mJSONArray != null) {
									// Every item is checked, so if several have sn "3" the last
									// one's content wins.
									for (int i = 0; i < mJSONArray.length(); i++) {
										JSONObject jo = mJSONArray
												.getJSONObject(i);
										if ("3".equals(api.checkValue(jo, "sn"))) {
											strContent = api.checkValue(jo,
													"content");
										}
									}
								}
								// Sent whenever status is Success, even when the infos array is
								// missing.
								handler.obtainMessage(MsgHandler.msgGetInfos).sendToTarget();
							} else {
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
							}
						} else {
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
				} else {
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		}.start();
	}

	/* gallery主要圖片 */
	private void threadGetIndexPhotos() {

		Progress.run(mActivity, "載入中...");

		new Thread() {
			public void run() {

				if (InternetState.checkInternetAndWifi(mActivity)) {
					// Cleared at the start of each fetch so URLs are not shown twice.
					listHomeImage.clear();
					Api api = new Api();
					final String strUrl = PropertiesUtil.getProperties(
							"ap", PropertiesUtil.getProperties(
									"ap", "FacebookId")
									+ "_ServerDomain")
							+ PropertiesUtil.getProperties("ap",
									"strIndexPhotos");
					Log.d("WEI", strUrl);
					try {
						HttpResponse mHttpResponse = api.getResponse(strUrl);
						if (InternetState.state(mHttpResponse)) {
							final String strResult = EntityUtils
									.toString(mHttpResponse.getEntity());
							Log.d("WEI", strResult);
							JSONObject mJSONObject = new JSONObject(
									strResult.toString());
							if ("Success".equals(api.checkValue(mJSONObject,
									"status"))) {
								JSONArray mJSONArray = api.checkArrayValue(
										mJSONObject, "indexPhotos");
								if (mJSONArray != null) {
									for (int i = 0; i < mJSONArray.length(); i++) {
										JSONObject jo = mJSONArray
												.getJSONObject(i);
										String image = api.checkValue(jo,
												"image");
										// Items with a sort value go to list to be ordered; items
										// without one go straight to listHomeImage in response
										// order, and items with an empty image are dropped either
										// way.
										if (!("".equals(api.checkValue(jo,
												"sort")))) {
											int sort = Integer.valueOf(api
													.checkValue(jo, "sort"));
											if (!"".equals(image)) {
												Log.d("G-Sean", "have_short");
												list.add(new StringIntPair(
														PropertiesUtil.getProperties(
																"ap",
																PropertiesUtil
																		.getProperties(
																				"ap",
																				"FacebookId")
																		+ "_ServerDomain")
																+ image, sort));
											}
										} else {
											if (!"".equals(image)) {
												Log.d("G-Sean", "noshort");
												listHomeImage
														.add(PropertiesUtil
																.getProperties(
																		"ap",
																		PropertiesUtil
																				.getProperties(
																						"ap",
																						"FacebookId")
																				+ "_ServerDomain")
																+ image);
											}
										}
									}
								}
								// Runs after the loop, so sorted photos come after all unsorted
								// ones: unsorted A, then B with sort 2 and C with sort 1, gives A,
								// C, B.
								sort();
								handler.obtainMessage(MsgHandler.msgGetIndexPhotos).sendToTarget();
							} else {
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
							}
						} else {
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
				} else {
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		}.start();

	}

	private void init() {
		ctrlFlag = 0;
		mActivity = this;
	}

	/* 進行排序 */
	private void sort() {
		// Orders by the integer key ascending, so sort 1 comes before sort 2.
		Collections.sort(list, new Comparator<StringIntPair>() {

			@Override
			public int compare(StringIntPair object1, StringIntPair object2) {
				return object1.getInteger() - object2.getInteger();
			}
		});

		for (Object s : list) {
			System.out.println(s);
		}
		for (int i = 0; i < list.size(); i++) {
			// Appended after whatever listHomeImage already holds.
			listHomeImage.add(list.get(i).getString());
		}
		for (int i = 0; i < listHomeImage.size(); i++) {
			System.out.println("0000" + listHomeImage.get(i).toString());
		}
	}

	/* 點數 */
	private void createHomeGalleryPoint(int mPointQuantity) {
		/* 取得螢幕屬性 */
		SharedPreferences mPrefs = mActivity.getSharedPreferences(
				"UserData", Context.MODE_PRIVATE);
		// Reads the screen scale rateX saved under "UserData"; if it is missing, 0 is used and
		// every dot has size 0.
		LinearLayout point = (LinearLayout) viewNews
				.findViewById(R.id.news_layout_selectsign);
		/* 如果有的話先清除 */
		if (pointHomeId.size() != 0) {
			// Removes the previous dots so a reload does not add a second row.
			pointHomeId.clear();
			point.removeAllViews();
		}
		/* 加入依數量要產生的圖片 */
		for (int i = 0; i < mPointQuantity; i++) {
			ImageView imgView = new ImageView(mActivity);
			imgView.setId(i);
			LinearLayout.LayoutParams params;
			// The last dot is 15 by 15 with no gap; others are 25 by 15 with a right padding of
			// 10, all times rateX: at rateX 2 that gives 50 by 30 with padding 20, and 30 by 30
			// for the last.
			if (i == mPointQuantity - 1) {
				params = new LinearLayout.LayoutParams(
						(int) (15 * mPrefs.getFloat("rateX", 0.0f)),
						(int) (15 * mPrefs.getFloat("rateX", 0.0f)));
			} else {
				params = new LinearLayout.LayoutParams(
						(int) (25 * mPrefs.getFloat("rateX", 0.0f)),
						(int) (15 * mPrefs.getFloat("rateX", 0.0f)));
				imgView.setPadding(0, 0,
						(int) (10 * mPrefs.getFloat("rateX", 0.0f)), 0);
			}
			// Highlights the dot at ctrlFlag so the row matches the current selection after a
			// rebuild.
			if (i == ctrlFlag) {
				imgView.setImageResource(R.drawable.icon_collect01c);
			} else {
				imgView.setImageResource(R.drawable.icon_collect01);
			}
			pointHomeId.add(imgView.getId());

			point.addView(imgView, params);
		}

	}

	/**
	 * The back key opens a confirmation dialog and is consumed by returning true; all other keys
	 * go to the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String strApp_Name = getResources().getString(R.string.app_name);
			/* 對話盒確定監聽 */
			DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The activity finishes only on the confirm button; cancel just closes the
					// dialog.
					mActivity.finish();
				}
			};
			/* 對話盒取消監聽 */
			DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			CreateDialog.getAlertTwoButtonDialog(
					mActivity, "確定離開" + strApp_Name + "？", null, "確定", "取消",
					positiveButtonlistener, negativeButtonlistener, false)
					.show();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
