package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 優惠頁面
 *
 */

public class Activity_Discount extends Activity {

	private Activity								mActivity		= null;

	private View									viewDiscount,
													viewDiscountNull = null;
	
	private String									strUnRead,
													return_code;

	private List<Item_Discount>						listDiscount	= new ArrayList<Item_Discount>();

	private Handler									handler			= new Handler() {
																		public void handleMessage(
																				Message msg) {
																			switch (msg.what) {
																			// Server returned a non-success status
																			case MsgHandler.msgFailed:
																				Progress.stop();
																				if ("".equals(return_code)) {
																					Toast.makeText(
																						mActivity, "伺服器讀取錯誤",
																						Toast.LENGTH_LONG).show();
																				} else {
																					SharedPreferences mPrefs = 
																							getSharedPreferences("UserData", Context.MODE_PRIVATE);
																					SharedPreferences.Editor editor =
																							mPrefs.edit();
																					editor.putBoolean("account_login", false);
																					editor.commit();
																					
																					Constants.fromActivity = mActivity;
																					Intent mIntent = new Intent();
																					mIntent.setClass(mActivity, Activity_Member_FbLogin.class);
																					mActivity.startActivity(mIntent);
																				}
																				break;
																			// IOException or bad response state
																			case MsgHandler.msgTimeOut:
																				Progress.stop();
																				Toast.makeText(
																						mActivity, "網路連線逾時",
																						Toast.LENGTH_LONG).show();
																				break;
																			// JSONException
																			case MsgHandler.msgDataFailed:
																				Progress.stop();
																				Toast.makeText(
																						mActivity, "資料解析錯誤",
																						Toast.LENGTH_LONG).show();
																				break;
																			// No network
																			case MsgHandler.msgInternetFail:
																				Progress.stop();
																				Toast.makeText(
																						mActivity, "請確認網路狀態",
																						Toast.LENGTH_LONG).show();
																				break;
																			// ClientProtocolException
																			case MsgHandler.msgClientServerFail:
																				Progress.stop();
																				Toast.makeText(
																						mActivity, "伺服器連線失敗",
																						Toast.LENGTH_LONG).show();
																				break;
																			case MsgHandler.msgUnreadNoticeCount:
																				Progress.stop();
																				
																				TextView textViewNumber = 
																						(TextView)ActivityReg.mainActivity.findViewById(1);
																				
																				if (!"".equals(strUnRead)) {
																					if ("0".equals(strUnRead)) {
																						textViewNumber.setVisibility(View.GONE);
																					} else {
																						textViewNumber.setVisibility(View.VISIBLE);
																						textViewNumber.setText(strUnRead);
																					}
																				}
																				
																				threadGetNotices();
																				break;
																			case MsgHandler.msgGetNotices:
																				Progress.stop();
																				listDiscount = (List<Item_Discount>) msg.obj;
																				
																				if (listDiscount.size() == 0) {
																					viewDiscountNull = LayoutSet
																							.viewDiscountNull(mActivity);
																					mActivity
																							.setContentView(viewDiscountNull);
																				} else {
																					viewDiscount = LayoutSet
																							.viewDiscount(mActivity);
																					mActivity
																							.setContentView(viewDiscount);

																					Adapter_Discount_ListView adapter = new Adapter_Discount_ListView(
																							mActivity, listDiscount);
																					ListView listView = (ListView) viewDiscount
																							.findViewById(R.id.discount_listview);
																					listView.setAdapter(adapter);
																					
																					List<String> imageUrl = new ArrayList<String>();
																					
																					for (int x = 0; x < listDiscount
																							.size(); x++) {
																						imageUrl.add(listDiscount
																								.get(x).getImage());
																					}

																					ImageManager imageManager = new ImageManager();
																					imageManager.startImageManagerAdapter(adapter, imageUrl);
																					
																					initViewDiscountListener();
																				}
																				break;
																			}
																		}
																	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
		boolean boolLogin = mPrefs.getBoolean("account_login", false);
		
		if (boolLogin) {
			threadUnreadNoticeCount();
		} else {
			Constants.fromActivity = mActivity;
			Intent mIntent = new Intent();
			mIntent.setClass(mActivity, Activity_Member_FbLogin.class);
			startActivity(mIntent);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		mActivity = this;
	}

	/**
	 * 讀取是否有未讀取的通知
	 */
	private void threadUnreadNoticeCount() {
		Progress.run(mActivity, "讀取中...");

		new Thread() {
			public void run() {
				if (InternetState.checkInternetAndWifi(mActivity)) {
					Api api = new Api();

					SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
					String strAccountId = mPrefs.getString("account_id", "");

					TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					InternetState.deviceId(telephonyManager);
					
					String strUrl = new StringBuilder()
							.append(PropertiesUtil.getProperties("ap",PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain"))
							.append(PropertiesUtil.getProperties("ap", "strUnreadNoticeCount")).append("?account=")
							.append(strAccountId)
							.toString();
					Log.d("WEI", strUrl);

					try {
						HttpResponse response = api.getResponse(strUrl);
						if (InternetState.state(response)) {
							String strResult = EntityUtils.toString(response.getEntity());
							Log.i("WEI", strResult);

							JSONObject jsonObject = new JSONObject(strResult);
							strUnRead = api.checkValue(jsonObject, "unread_count");
							handler.obtainMessage(MsgHandler.msgUnreadNoticeCount).sendToTarget();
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
	
	/**
	 * 執行緒取得優惠資料
	 */
	private void threadGetNotices() {
		Progress.run(mActivity, "讀取中...");

		new Thread() {
			public void run() {
				if (InternetState.checkInternetAndWifi(mActivity)) {
					return_code = "";
					List<Item_Discount> listLoaded = new ArrayList<Item_Discount>();	//讀完才在畫面執行緒換上
					
					Api api = new Api();

					SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
					String strAccountId = mPrefs.getString("account_id", "");

					TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					
					String strUrl = new StringBuilder()
							.append(PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain"))
							.append(PropertiesUtil.getProperties("ap", "strGetNotices")).append("?account=")
							.append(strAccountId).append("&device_id=")
							.append(strIMEI).toString();
					Log.d("WEI", strUrl);

					try {
						HttpResponse response = api.getResponse(strUrl);
						if (InternetState.state(response)) {
							String strResult = EntityUtils.toString(response.getEntity());
							Log.i("WEI", strResult);

							JSONObject jsonObject = new JSONObject(strResult);
							String status = api.checkValue(jsonObject, "status");

							if ("Success".equals(status)) {
								JSONArray jsonArray = api.checkArrayValue(jsonObject, "notices");
								if (jsonArray != null) {
									for (int x = 0; x < jsonArray.length(); x++) {
										JSONObject obj = jsonArray.getJSONObject(x);
										Item_Discount itemDiscount = new Item_Discount();

										itemDiscount.setNoticeSn(api.checkValue(obj, "notice_sn"));
										itemDiscount.setTitle(api.checkValue(obj, "title"));
										itemDiscount.setImage(api.checkValue(obj, "image"));
										itemDiscount.setType(api.checkValue(obj, "type"));
										itemDiscount.setBenefit_status(api.checkValue(obj, "benefit_status"));
										itemDiscount.setRead_status(api.checkValue(obj, "read_status"));

										listLoaded.add(itemDiscount);
									}
								}
								handler.obtainMessage(MsgHandler.msgGetNotices, listLoaded).sendToTarget();
							} else {
								return_code = api.checkValue(jsonObject, "return_code");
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

	/**
	 * 優惠列表的點選事件
	 */
	private void initViewDiscountListener() {
		ListView listViewDiscount = (ListView) viewDiscount.findViewById(R.id.discount_listview);

		listViewDiscount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Item_Discount item = (Item_Discount) listDiscount.get(position);

				Bundle bundle = new Bundle();
				Intent mIntent = new Intent();
				bundle.putString("notice_sn", item.getNoticeSn());
				mIntent.putExtras(bundle);
				mIntent.setClass(mActivity, Activity_Discount_Content.class);
				startActivity(mIntent);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;

		switch (keyCode) {
			// 返回鍵：確認是否離開
			case KeyEvent.KEYCODE_BACK:
				String appName = getResources().getString(R.string.app_name); 
				DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {  
		            @Override  
		            public void onClick(DialogInterface dialog, int which) {  
		                dialog.dismiss();  
		                mActivity.finish();  
		            }  
		        };  
		        
		        DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {  
		            @Override  
		            public void onClick(DialogInterface dialog, int which) {  
		                dialog.dismiss();  
		            }  
		        };
		        
				CreateDialog.getAlertTwoButtonDialog(mActivity, "確定離開" + appName + "？", null, "確定", "取消", 
						positiveButtonlistener, negativeButtonlistener, false).show();
				bln = true;  
				break;
			default:
				bln = super.onKeyDown(keyCode, event);
				break;
		}
		
		return bln;
	}
}
