/*
 * Shows a store's about page: phone, address, website, fan page, description and an image gallery
 * with dot indicators. onCreate builds the layout, wires the listeners, then reads the store_sn
 * extra. The value "-1" runs threadGetStoreInfo and then threadStorePhoto; any other value runs
 * threadGetStoreDetail, which gets text and images in one request. Each worker thread writes its
 * results into fields and the static Constants URLs, then posts one message code to handler.
 * handler fills the views on the UI thread or, on an error, shows a toast and finishes. Each
 * button asks for confirmation before calling, browsing or opening the map.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.CreateDialog;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_News_About extends Activity {
	private Activity mActivity;
	private View viewNewsAbout;
	/**
	 * Written by the fetch threads and read later by handler and the button dialogs. Only
	 * threadGetStoreDetail writes strTitle, strLat and strLng, so on the "-1" path they keep their
	 * earlier value, which is null on a fresh activity.
	 */
	private String strTitle, strContent, strPhone, strAddress, strWebTitle, strFbTitle, strLat, strLng,strStoreSn;
	/**
	 * Absolute image URLs for the gallery, each the server domain followed by a relative image
	 * path. The same list instance goes to both the adapter and the ImageManager.
	 */
	private List<String> listImage = new ArrayList<String>();
	/**
	 * View ids of the indicator dots, where index i holds the id of dot i; createAboutGalleryPoint
	 * rebuilds it.
	 */
	private List<Integer> pointAboutId = new ArrayList<Integer>();
	/**
	 * Index of the highlighted dot. init sets it to 0, and it then follows the gallery selection.
	 */
	private int singAboutCtrl;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because mActivity stays null until it does and
		// LayoutSet.viewNewsAbout takes it.
		init();
		viewNewsAbout = LayoutSet.viewNewsAbout(mActivity);
		setContentView(viewNewsAbout);
		// Listeners are wired before any fetch starts, so the buttons already respond while the
		// progress indicator shows.
		initViewNewsAboutListener();
		// getExtras() is called without a null check, so the launching intent must carry the
		// store_sn extra.
		strStoreSn = this.mActivity.getIntent().getExtras().getString("store_sn");
		// The value "-1" selects the two-request path for the whole store. Any other serial
		// fetches that store's detail, images included.
		if("-1".equals(strStoreSn)) threadGetStoreInfo();
		else threadGetStoreDetail();
	}

	/**
	 * Fetches one store's detail by appending store_sn as a query parameter. Every branch and
	 * every caught exception ends by posting one message code to handler.
	 */
	private void threadGetStoreDetail() {
		Progress.run(mActivity, "讀取中...");
		new Thread() {
			public void run() {
				// Connectivity is checked on the worker thread. Without it, only msgInternetFail
				// is posted and no request is made.
				if (InternetState.checkInternetAndWifi(mActivity)) {
					// The list is cleared first so that a repeated run does not append to the
					// earlier URLs.
					listImage.clear();
					Api api = new Api();
					// The domain key is itself looked up. If the ap property FacebookId is abc,
					// the domain comes from the property abc_ServerDomain.
					String strRule = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain");
					String strUrl = strRule + PropertiesUtil.getProperties("ap", "strGetStoreDetail") + "?store_sn="+strStoreSn;
					Log.d("WEI", strUrl);
					try {
						HttpResponse response = api.getResponse(strUrl);
						// A response that fails InternetState.state is reported as a timeout, the
						// same code an IOException gets below.
						if (InternetState.state(response)) {
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							// Only a status of exactly "Success" counts. Any other value posts
							// msgFailed, and the activity then closes.
							if ("Success".equals(api.checkValue(jsonObject, "status"))) {
								strTitle = api.checkValue(jsonObject, "title");
								strContent = api.checkValue(jsonObject, "content");
								strPhone = api.checkValue(jsonObject, "phone");
								strAddress = api.checkValue(jsonObject, "address");
								strLat=api.checkValue(jsonObject, "latitudes");
								strLng=api.checkValue(jsonObject, "longitudes");
								strWebTitle = api.checkValue(jsonObject, "web_title");
								// The web and fan page URLs go to static Constants fields, not
								// instance fields. handler and the dialog buttons read them from
								// there.
								Constants.web_url = api.checkValue(jsonObject, "web_site");
								strFbTitle = api.checkValue(jsonObject, "fb_title");
								Constants.fb_url = api.checkValue(jsonObject, "fb_site");

								// A null array leaves listImage empty, so the gallery gets no
								// items and no dots.
								JSONArray jsonArray = api.checkArrayValue(jsonObject, "images");
								if (jsonArray != null) {
									for (int x = 0; x < jsonArray.length(); x++) {
										JSONObject jsonObject1 = jsonArray.getJSONObject(x);
										String str = api.checkValue(jsonObject1, "image");
										// Entries with an empty image value are skipped, so the
										// list can be shorter than the array. For example, three
										// entries with one empty give two URLs and two dots.
										if (!"".equals(str))
											listImage.add(PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + str);
									}
								}
								// The store-info path posts this same success code. handler tells
								// the two paths apart by reading store_sn again.
								handler.obtainMessage(MsgHandler.msgGetStoreInfo).sendToTarget();
							} else
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
						} else
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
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
				} else
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
			};
		}.start();
	}
	
	/**
	 * Fetches the store-wide info with no query parameter and no images. It does not touch
	 * listImage; threadStorePhoto, which handler starts after msgGetStoreInfo, clears and fills
	 * it.
	 */
	private void threadGetStoreInfo() {
		Progress.run(mActivity, "讀取中...");
		new Thread() {
			public void run() {
				if (InternetState.checkInternetAndWifi(mActivity)) {
					Api api = new Api();
					String strRule = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain");
					String strUrl = strRule + PropertiesUtil.getProperties("ap", "strGetStoreInfo");
					Log.d("WEI", strUrl);
					try {
						HttpResponse response = api.getResponse(strUrl);
						if (InternetState.state(response)) {
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							if ("Success".equals(api.checkValue(jsonObject, "status"))) {
								strPhone = api.checkValue(jsonObject, "phone");
								strAddress = api.checkValue(jsonObject, "address");
								strContent = api.checkValue(jsonObject, "content");
								strWebTitle = api.checkValue(jsonObject, "web_title");
								Constants.web_url = api.checkValue(jsonObject, "web_site");
								strFbTitle = api.checkValue(jsonObject, "fb_title");
								Constants.fb_url = api.checkValue(jsonObject, "fb_site");
								handler.obtainMessage(MsgHandler.msgGetStoreInfo).sendToTarget();
							} else
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
						} else
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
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
				} else
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
			};
		}.start();
	}
	
	/**
	 * The second request of the "-1" path, started from handler on the UI thread. It reads the
	 * indexPhotos array into listImage and posts msgStorePhoto, which builds the gallery.
	 */
	private void threadStorePhoto() {
		Progress.run(mActivity, "讀取中...");
		new Thread() {
			public void run() {
				if (InternetState.checkInternetAndWifi(mActivity)) {
					listImage.clear();
					Api api = new Api();
					String strRule = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain");
					String strUrl = strRule + PropertiesUtil.getProperties("ap", "strStorePhoto");
					Log.d("WEI", strUrl);
					try {
						HttpResponse response = api.getResponse(strUrl);
						if (InternetState.state(response)) {
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							if ("Success".equals(api.checkValue(jsonObject, "status"))) {
								JSONArray jsonArray = api.checkArrayValue(jsonObject, "indexPhotos");
								if (jsonArray != null) {
									for (int x = 0; x < jsonArray.length(); x++) {
										JSONObject jsonObject1 = jsonArray.getJSONObject(x);
										String str = api.checkValue(jsonObject1, "image");
										if (!"".equals(str))
											listImage.add(PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + str);
									}
								}
								handler.obtainMessage(MsgHandler.msgStorePhoto).sendToTarget();
							} else
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
						} else
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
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
				} else
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
			};
		}.start();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and may touch views. Every message first looks up all
	 * the views any case might need.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LinearLayout layout_phone = (LinearLayout) viewNewsAbout.findViewById(R.id.news_about_layout_phone);
			LinearLayout layout_address = (LinearLayout) viewNewsAbout.findViewById(R.id.news_about_layout_address);
			LinearLayout layout_website = (LinearLayout) viewNewsAbout.findViewById(R.id.news_about_layout_website);
			LinearLayout layout_fans = (LinearLayout) viewNewsAbout.findViewById(R.id.news_about_layout_fans);
			TextView tablerow_phone = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_about_phoneinf);
			TextView tablerow_address = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_about_addressinf);
			TextView tablerow_website = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_about_websiteinf);
			TextView tablerow_fans = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_about_fansinf);
			TextView textview = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_about);
			Gallery gallery = (Gallery) viewNewsAbout.findViewById(R.id.news_about_gallery);
			TextView storename_content = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_contenttitle);
			TextView storename_title = (TextView) viewNewsAbout.findViewById(R.id.news_about_textview_title);
			RelativeLayout layoutTitle = (RelativeLayout) viewNewsAbout.findViewById(R.id.news_about_layout_title);
			switch (msg.what) {
			// Every error code stops the progress indicator, shows a long toast and finishes the
			// activity.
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
			// Fills the text rows. On the "-1" path strTitle is never set by the fetch, and a
			// TextView shows a null text as empty.
			case MsgHandler.msgGetStoreInfo:
				Progress.stop();
				storename_content.setText("");
				tablerow_phone.setText(strPhone);
				tablerow_address.setText(strAddress);
				tablerow_website.setText(strWebTitle);
				tablerow_fans.setText(strFbTitle);
				textview.setText(strContent);
				storename_title.setText(strTitle);
				// store_sn is read again from the intent to choose the title background and the
				// next step.
				strStoreSn = mActivity.getIntent().getExtras().getString("store_sn");
				if ("-1".equals(strStoreSn))
					layoutTitle.setBackgroundResource(R.drawable.view_title_image);
				else
					layoutTitle.setBackgroundResource(R.drawable.title_image);

				// Rows with empty data are hidden, and the website and fan rows need both a title
				// and a URL. A null field does not equal "", so its row stays visible.
				if ("".equals(strPhone))
					layout_phone.setVisibility(View.GONE);
				if ("".equals(strAddress))
					layout_address.setVisibility(View.GONE);
				if ("".equals(strWebTitle) || "".equals(Constants.web_url))
					layout_website.setVisibility(View.GONE);
				if ("".equals(strFbTitle) || "".equals(Constants.fb_url))
					layout_fans.setVisibility(View.GONE);
				
				// On the "-1" path the images come from a second request, so the gallery waits for
				// msgStorePhoto. On the other path listImage is already filled, so the gallery is
				// built now.
				if("-1".equals(strStoreSn)){
					threadStorePhoto();
				}else{
					Adapter_NewsAbout_Image imageAdapter = new Adapter_NewsAbout_Image(mActivity, listImage);
					gallery.setAdapter(imageAdapter);
					// One dot is created per adapter item, and the dot at index singAboutCtrl is
					// highlighted.
					createAboutGalleryPoint(imageAdapter.getCount());
					ImageManager mImageManag = new ImageManager();
					mImageManag.startImageManagerAdapter(imageAdapter, listImage);
				}
				break;
			// Builds the gallery and dots from the indexPhotos URLs, using the same steps as the
			// branch for any store_sn other than "-1".
			case MsgHandler.msgStorePhoto:
				Progress.stop();
				Adapter_NewsAbout_Image imageAdapter=new Adapter_NewsAbout_Image(mActivity, listImage);
				gallery.setAdapter(imageAdapter);
				createAboutGalleryPoint(imageAdapter.getCount());
				ImageManager mImageManag = new ImageManager();
				mImageManag.startImageManagerAdapter(imageAdapter, listImage);
				break;
			}
		};
	};

	/**
	 * Rebuilds the indicator row as one ImageView per gallery item, sized by the float rateX from
	 * the UserData preferences. Every dot except the last is 25 by 15 units with 10 units of right
	 * padding; the last is 15 by 15 with no padding. With rateX 1.5 the casts truncate to 37 by 22
	 * with padding 15, and 22 by 22 for the last. A missing rateX reads as 0 and gives zero-size
	 * dots.
	 */
	private void createAboutGalleryPoint(int number) {
		SharedPreferences mPrefs = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		LinearLayout layoutAboutPoint = (LinearLayout) viewNewsAbout.findViewById(R.id.news_about_layout_selectsign);
		// Old dots and ids are removed first so that a second call does not add to the previous
		// set.
		if (pointAboutId.size() != 0) {
			pointAboutId.clear();
			layoutAboutPoint.removeAllViews();
		}
		for (int x = 0; x < number; x++) {
			ImageView imageView = new ImageView(mActivity);
			// Each dot's id is its index, so pointAboutId holds 0 to number-1 and the gallery
			// listener finds dot i under id i.
			imageView.setId(x);
			LinearLayout.LayoutParams params;
			if (x == number - 1){
				params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 15), (int)(mPrefs.getFloat("rateX", 0) * 15));
			}else{
				params = new LinearLayout.LayoutParams((int)(mPrefs.getFloat("rateX", 0) * 25), (int)(mPrefs.getFloat("rateX", 0) * 15));
				imageView.setPadding(0, 0, (int)(mPrefs.getFloat("rateX", 0) * 10), 0);
			}
			// singAboutCtrl is not reset here, so the highlight keeps the earlier index. If that
			// index is not below number, no dot is highlighted.
			if (x == singAboutCtrl)
				imageView.setImageResource(R.drawable.icon_collect01c);
			else
				imageView.setImageResource(R.drawable.icon_collect01);
			pointAboutId.add(imageView.getId());
			layoutAboutPoint.addView(imageView, params);
		}
	}

	/**
	 * Points the highlight at the first dot and sets mActivity, which every thread, dialog and
	 * view lookup uses.
	 */
	private void init() {
		singAboutCtrl = 0;
		mActivity = this;
	}

	/**
	 * Wires the gallery selection and the four buttons. Each button shows its pressed image on
	 * ACTION_DOWN, then restores the normal image and opens a two-button confirmation dialog on
	 * ACTION_UP.
	 */
	private void initViewNewsAboutListener() {
		Gallery gallery = (Gallery) viewNewsAbout.findViewById(R.id.news_about_gallery);
		Button button_phone = (Button) viewNewsAbout.findViewById(R.id.news_about_button_phone);
		Button button_address = (Button) viewNewsAbout.findViewById(R.id.news_about_button_address);
		Button button_website = (Button) viewNewsAbout.findViewById(R.id.news_about_button_website);
		Button button_fans = (Button) viewNewsAbout.findViewById(R.id.news_about_button_fans);

		// Moves the highlight: the dot at singAboutCtrl gets the plain icon, then the dot at the
		// new position gets the selected icon. Selecting item 2 after item 0 swaps the icons of
		// dots 0 and 2. pointAboutId must have an entry for both positions.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				((ImageView) viewNewsAbout.findViewById(pointAboutId.get(singAboutCtrl))).setImageResource(R.drawable.icon_collect01);
				singAboutCtrl = arg2;
				((ImageView) viewNewsAbout.findViewById(pointAboutId.get(singAboutCtrl))).setImageResource(R.drawable.icon_collect01c);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Returning false leaves the touch unconsumed, so the button's own touch handling still
		// runs.
		button_website.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					button_website.setBackgroundResource(R.drawable.website_icon_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 放開
					button_website.setBackgroundResource(R.drawable.website_icon);
					DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The URL is read when the confirm button is pressed, not when the
							// dialog opens. An empty URL just closes the dialog.
							if (!"".equals(Constants.web_url)) {
								Intent mIntent = new Intent();
								mIntent.setAction(Intent.ACTION_VIEW);
								mIntent.setData(Uri.parse(Constants.web_url));
								startActivityForResult(mIntent, 0);
							}
						}
					};
					DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					Dialog dialogExit = CreateDialog.getAlertTwoButtonDialog(mActivity, "確定是否前往官方網站？", null, "確定", "取消", positiveButtonlistener, negativeButtonlistener, false);
					dialogExit.show();
				} else {
					button_website.setBackgroundResource(R.drawable.website_icon);
				}
				return false;
			}
		});
		// Works like the website button but opens Constants.fb_url.
		button_fans.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					button_fans.setBackgroundResource(R.drawable.facebook_icon_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 放開
					button_fans.setBackgroundResource(R.drawable.facebook_icon);
					DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!"".equals(Constants.fb_url)) {
								Intent mIntent = new Intent();
								mIntent.setAction(Intent.ACTION_VIEW);
								mIntent.setData(Uri.parse(Constants.fb_url));
								startActivityForResult(mIntent, 0);
							}
						}
					};
					DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					Dialog dialogExit = CreateDialog.getAlertTwoButtonDialog(mActivity, "確定是否前往粉絲團？", null, "確定", "取消", positiveButtonlistener, negativeButtonlistener, false);
					dialogExit.show();
				} else {
					button_fans.setBackgroundResource(R.drawable.facebook_icon);
				}
				return false;
			}
		});
		button_phone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					button_phone.setBackgroundResource(R.drawable.phone_icon_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 放開
					button_phone.setBackgroundResource(R.drawable.phone_icon);
					DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent mIntent = new Intent();
							mIntent.setAction(Intent.ACTION_CALL);
							// ACTION_CALL places the call directly instead of opening the dialer,
							// and the platform requires the CALL_PHONE permission for it.
							mIntent.setData(Uri.parse("tel:" + strPhone));
							startActivityForResult(mIntent, 0);
						}
					};
					DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					Dialog dialogExit = CreateDialog.getAlertTwoButtonDialog(mActivity, "確定是否撥出電話？", null, "確定", "取消", positiveButtonlistener, negativeButtonlistener, false);
					dialogExit.show();
				} else {
					button_phone.setBackgroundResource(R.drawable.phone_icon);
				}
				return false;
			}
		});
		button_address.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					button_address.setBackgroundResource(R.drawable.address_icon_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 放開
					button_address.setBackgroundResource(R.drawable.address_icon);
					DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							new Thread() {	// 查地址要連網，不在畫面執行緒上等
								public void run() {
									Geocoder geoCoder =new Geocoder(Activity_News_About.this, Locale.getDefault());
									List<Address> addresses=null;
									try {
										// At most one match is requested. Any exception, such as
										// the IOException thrown when the lookup service cannot be
										// reached, leaves addresses null.
										addresses = geoCoder.getFromLocationName(strAddress, 1);
									} catch (Exception e) {
										e.printStackTrace();
									}
									final Intent mIntent = new Intent();
									Bundle bundle =new Bundle(); 
									System.out.println(addresses + "  addresses");
									// Coordinates are chosen in this order: the geocoder's first
									// match; the fixed fallback pair if it returned an empty list;
									// if the lookup failed, the server's latitudes and longitudes
									// when both are non-empty; otherwise the same fallback pair.
									if (addresses!=null) {
										if(addresses.size()>0){
											bundle.putDouble("lat", addresses.get(0).getLatitude()); 
											bundle.putDouble("lng", addresses.get(0).getLongitude());
										}else{
											bundle.putDouble("lat", 25.0503759); 
											bundle.putDouble("lng", 121.5197550); 
										}
									}else{
										Log.d("Wei",new StringBuilder(String.valueOf(strLng)).append(",").append(strLat).toString()); 
										if(strLat!=null&&strLng!=null&&!"".equals(strLat)&&!"".equals(strLng)){
											// These strings are only set by threadGetStoreDetail,
											// so on the "-1" path this branch is normally skipped.
											bundle.putDouble("lat", Double.parseDouble(strLat)); 
											bundle.putDouble("lng", Double.parseDouble(strLng));
										}else{
											bundle.putDouble("lat", 25.0503759); 
											bundle.putDouble("lng", 121.5197550); 
										}
									}

									// The map activity receives lat and lng as doubles in the
									// extras.
									mIntent.putExtras(bundle);
									mIntent.setClass(mActivity, Activity_News_Map.class);
									// The Intent is built on the worker thread, but the activity
									// is started from the UI thread.
									runOnUiThread(new Runnable() {
										public void run() {
											startActivityForResult(mIntent, 0);
										}
									});
								}
							}.start();
						}
					};
					DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					Dialog dialogExit = CreateDialog.getAlertTwoButtonDialog(mActivity, "確定是否查看商店位置？", null, "確定", "取消", positiveButtonlistener, negativeButtonlistener, false);
					dialogExit.show();
				} else {
					button_address.setBackgroundResource(R.drawable.address_icon);
				}
				return false;
			}
		});
	}
}
