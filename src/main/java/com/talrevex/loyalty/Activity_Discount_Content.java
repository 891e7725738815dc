/*
 * Shows one coupon or notice, chosen by the notice_sn extra. onCreate builds the view and starts
 * threadGetNoticeDetail. That worker fetches the detail, copies its fields into this activity's
 * strings and posts a message code to handler. handler runs on the main thread; it stops the
 * progress indicator and either fills the views or reports the error. The Facebook button
 * authorizes, then opens a feed dialog built from the same loaded strings, reporting the result
 * through handler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.CreateDialog;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 優惠內容
 */
public class Activity_Discount_Content extends Activity {
	private View viewDiscountContent;
	private Activity mActivity;
	private Facebook facebook;
	private String strNoticeSn;
	/**
	 * Set only when status is not Success. handler treats an empty value as a server error and any
	 * other value as a lapsed login.
	 */
	private String return_code;
	private String strTitle;
	private String strImage;
	private String strType;
	private String strBenefitStatus;
	private String strGetTime;
	private String strStartTime;
	private String strEndTime;
	private String strContent;
	private String strExchangeTime;
	private String strCode1;
	private String strCode2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: LayoutSet receives mActivity, and the listeners below use facebook.
		init();
		viewDiscountContent = LayoutSet.viewDiscountContent(mActivity);
		setContentView(viewDiscountContent);
		
		// The starting intent must carry extras; getExtras() returns null otherwise and onCreate
		// fails here.
		strNoticeSn = mActivity.getIntent().getExtras().getString("notice_sn");
		
		Button buttonFacebook = (Button) viewDiscountContent.findViewById(R.id.discount_coupon_button_facebook);
		buttonFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pushDiscount();
			}
		});
		
		threadGetNoticeDetail();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the login screen started by facebook.authorize back to it, so the
		// listener in pushDiscount can be called.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	private void threadGetNoticeDetail(){
		// Every message that handler receives except the two Facebook outcomes stops this
		// indicator.
		Progress.run(mActivity, "讀取中...");
	    new Thread(){
          public void run(){
        	  Api api = new Api();
        	  // Runs on the worker thread; without a connection only msgInternetFail is sent and
        	  // no request is made.
        	  if(InternetState.checkInternetAndWifi(mActivity)){
        		  SharedPreferences spUser = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        		  String strAccountId = spUser.getString("account_id", "");
        		  TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        		  try {
        			  // The server base is the ap property named by the FacebookId property plus
        			  // _ServerDomain; account, notice and device id are appended as query values.
        			  String url = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strGetNoticeDetail") + "?account=" + strAccountId + "&notice_sn=" + strNoticeSn + "&device_id=" + InternetState.deviceId(tm);
        			  Log.d("WEI", url);
					HttpResponse response = api.getResponse(url);
					// A response InternetState.state rejects gets the same timeout message as an
					// IOException.
					if(InternetState.state(response)){
						String strResult = EntityUtils.toString(response.getEntity());
						Log.d("WEI", strResult);
						JSONObject jsonObject = new JSONObject(strResult);
						// Only status Success fills the fields; a missing status becomes an empty
						// string through checkValue and takes the failure branch.
						if("Success".equals(api.checkValue(jsonObject, "status"))){
							strTitle = api.checkValue(jsonObject, "title");
							strImage = api.checkValue(jsonObject, "image");
							// A relative image path gets the same server base prefixed; an empty
							// one stays empty, so handler skips loading an image.
							if(!"".equals(strImage)){
								strImage = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + strImage;
							}
							strType = api.checkValue(jsonObject, "type");
							strBenefitStatus = api.checkValue(jsonObject, "benefit_status");
							strGetTime = api.checkValue(jsonObject, "get_time");
							strStartTime = api.checkValue(jsonObject, "start_time");
							strEndTime = api.checkValue(jsonObject, "end_time");
							strContent = api.checkValue(jsonObject, "content");
							strExchangeTime = api.checkValue(jsonObject, "exchange_time");
							strCode1 = api.checkValue(jsonObject, "exchange_code1");
							strCode2 = api.checkValue(jsonObject, "exchange_code2");
							// All fields are assigned before this send, so handler sees them once
							// the message arrives.
							handler.obtainMessage(MsgHandler.msgGetNoticeDetail).sendToTarget();
						}else{
							return_code = api.checkValue(jsonObject, "return_code");
							handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
						}
					}else{
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					}
				} catch (ClientProtocolException e) {
					// ClientProtocolException extends IOException, so its catch must come first
					// for protocol errors to get the connection-failed message instead of the
					// timeout one.
					e.printStackTrace();
					handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable body or invalid JSON ends up here as a data error.
					handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
				}
        	  }else{
        		  handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
        	  }
          }  
	    }.start();
	}
	
	//分享到 Facebook
	private void pushDiscount() {
		// The feed dialog is opened only from onComplete, that is, after authorization finishes.
		facebook.authorize(this, new String[] {"email", "read_stream", "publish_stream"}, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				Bundle parameters = new Bundle();
				parameters.putString("access_token", facebook.getAccessToken());
				parameters.putString("name", strTitle);
				parameters.putString("caption", strStartTime + " ~ " + strEndTime);
				// A non-empty fb_url wins as link. Otherwise web_url is used if non-empty, and if
				// both are empty neither picture nor link is sent. For example, fb_url empty and
				// web_url set posts the image with web_url.
				if ("".equals(Constants.fb_url)) {
					if (!"".equals(Constants.web_url)) {
						parameters.putString("picture", strImage);
						parameters.putString("link", Constants.web_url);
					}
				} else {
					parameters.putString("picture", strImage);
					parameters.putString("link", Constants.fb_url);
				}
				parameters.putString("description", strContent);
				facebook.dialog(mActivity, "feed", parameters, new Facebook.DialogListener() {
					public void onComplete(Bundle values) {
						// A completed dialog without post_id is treated as not posted and shows
						// nothing, like a cancel.
						if (values.get("post_id") != null) handler.obtainMessage(MsgHandler.msgFacebookFinished).sendToTarget();
					}
					public void onFacebookError(FacebookError e) {
						handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
					}
					public void onError(DialogError e) {
						handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
					}
					public void onCancel() {
					}
				});
			}
			public void onFacebookError(FacebookError e) {
				handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
			}
			public void onError(DialogError e) {
				handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
			}
			public void onCancel() {
			}
		});
	}
	
	/**
	 * Created as a field, so on the activity's constructing thread, the main one; worker and
	 * Facebook callbacks therefore reach the views through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MsgHandler.msgFailed:
				Progress.stop();
				// An empty return_code only shows a toast; any other value clears account_login,
				// records this activity in Constants.fromActivity and opens the Facebook login
				// screen.
				if ("".equals(return_code)) {
					Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				} else {
					SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
					editor.putBoolean("account_login", false);
					editor.commit();
					Constants.fromActivity = mActivity;
					Intent mIntent = new Intent();
					mIntent.setClass(mActivity, Activity_Member_FbLogin.class);
					mActivity.startActivity(mIntent);
				}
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
			case MsgHandler.msgFacebookFinished:
				CreateDialog.getAlertDialog(mActivity, "分享成功！", null).show();
				break;
			case MsgHandler.msgFacebookFailed:
				CreateDialog.getAlertDialog(mActivity, "分享失敗！", null).show();
				break;
			case MsgHandler.msgGetNoticeDetail:
				Progress.stop();
				ImageView imageViewPhoto = (ImageView) viewDiscountContent.findViewById(R.id.discount_coupon_imageview);
				TextView textViewContentTitle = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_contenttitle);
				TextView textViewContentState = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_contentstate);
				TextView textViewGetTime = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_gettime);
				TextView textViewTime = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_time);
				TextView textViewContentUse = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_contentuse);
				TextView textViewExChangeTime = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_exchangetime);
				TextView textViewCode1 = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_code1);
				TextView textViewCode2 = (TextView) viewDiscountContent.findViewById(R.id.discount_coupon_textview_code2);
				LinearLayout layoutContentState = (LinearLayout) viewDiscountContent.findViewById(R.id.discount_coupon_layout_contentstate);
				LinearLayout layoutExChangeTime = (LinearLayout) viewDiscountContent.findViewById(R.id.discount_coupon_layout_exchangetime);
				
				textViewContentTitle.setText(strTitle);
				textViewGetTime.setText(strGetTime);
				textViewTime.setText(strStartTime + " ~ " + strEndTime);
				textViewContentUse.setText(strContent);
				textViewExChangeTime.setText(strExchangeTime);
				// type: 1=折扣卷 2=現金抵用卷 3=贈品兌換卷, 0=一般訊息 (沒有兌換狀態與序號)
				String[] strTypes = {"一般訊息", "折扣卷", "現金抵用卷", "贈品兌換卷"};
				String[] strStates = {"", "未兌換", "已過期", "已兌換"};
				// strType and strBenefitStatus are parsed as indexes into the two arrays, so a
				// shown coupon needs type 1 to 3 and benefit_status 0 to 3. Type 1 with status 1
				// gives 折扣卷  兌換狀態：未兌換; type 0 hides the state row, exchange time and both codes.
				if (Integer.valueOf(strType) == 0) {
					layoutContentState.setVisibility(View.GONE);
					layoutExChangeTime.setVisibility(View.GONE);
					textViewCode1.setVisibility(View.GONE);
					textViewCode2.setVisibility(View.GONE);
				} else {
					textViewContentState.setText(strTypes[Integer.valueOf(strType)] + "  兌換狀態：" + strStates[Integer.valueOf(strBenefitStatus)]);
					textViewCode1.setText(strCode1);
					textViewCode2.setText(strCode2);
				}
				// The image view is loaded only when the server returned an image path.
				if(!"".equals(strImage)){
					ImageManager imageManager = new ImageManager(); 
			    	imageManager.startImageManager(viewDiscountContent, imageViewPhoto.getId(), strImage, 0, 0, 0, 0, true);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sets the fields every other method uses, including a new Facebook object for each activity
	 * instance.
	 */
	private void init(){
		mActivity = this;
		facebook = new Facebook();
	}
}
