/*
 * Runs the Facebook sign-in and member check for the loyalty screen, then sends the user to the
 * main screen, to registration, or to a verification-mail dialog. With no stored account_id it
 * shows a login button. The button starts Facebook authorization, the profile is loaded and saved
 * to the "UserData" preferences, and the server member check runs. With a stored account_id the
 * check runs at once. Each network step runs on its own thread and reports one message to handler,
 * which works on the UI thread and chains the next step.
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
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.CreateDialog;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Member_FbLogin extends Activity {
	
	/**
	 * Built only when no account id is stored and stays null otherwise, so
	 * initMemberFbLoginListener must run only after it is assigned.
	 */
	private View viewMemberFbLogin;
	private Activity mActivity;
	/**
	 * One session object shared by all steps: loginFacebook authorizes it, onActivityResult passes
	 * it the result, and threadGetUserData reads the profile, token and expiry from it.
	 */
	private Facebook facebook;
	/**
	 * These profile fields are written by the worker thread in threadGetUserData and then copied
	 * into preferences; strGender keeps the raw Facebook text, not the mapped code.
	 */
	private String strNick;
	private String strMail;
	private String strGender;
	private String strBirthYear,strBirthMonth,strBirthDay;
	/**
	 * True only from the start of authorize until the next activity result, so results from other
	 * requests are not passed to the Facebook object.
	 */
	private boolean facebookFlag;
	/**
	 * Set when a member check starts and cleared by every message the check sends for return codes
	 * 0 to 3 and for errors; while it is set, the generic error cases in handler also leave for
	 * the main screen.
	 */
	private boolean checkMemberCtrl;
	/**
	 * Chooses the wording in dialogSandMail: true for return code 2, which offers to send, and
	 * false for code 3, which offers to resend.
	 */
	private boolean authenticatMailCtrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before either branch, because both use mActivity.
		init();
		SharedPreferences mPrefs = getSharedPreferences("UserData",Context.MODE_PRIVATE);
    	String strAccountId = mPrefs.getString("account_id", "");
		if("".equals(strAccountId)){
			viewMemberFbLogin = LayoutSet.viewMemberFbLogin(mActivity);
			setContentView(viewMemberFbLogin);
			initMemberFbLoginListener();
		}else{
			threadCheckMember();
		}
	}
	
	private void initMemberFbLoginListener(){
		Button buttonFbLogin = (Button) viewMemberFbLogin.findViewById(R.id.member_fblogin_button_logo);
		buttonFbLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loginFacebook();			
			}
		});
	}
	
	private void init() {
    	mActivity = this;
		facebook = new Facebook();    	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventFlag;
		Intent mIntent = new Intent();
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Constants.fromActivity.finish();
			mIntent.setClass(mActivity, Activity_Main.class);
			startActivity(mIntent);
			mActivity.finish();
			eventFlag = true;
			break;
		default:
			eventFlag = super.onKeyDown(keyCode, event);
			break;
		}
		return eventFlag;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(facebookFlag){
			facebook.authorizeCallback(requestCode, resultCode, data);
			facebookFlag = false;
		}
	}
	
	/**
	 * Runs on a worker thread because facebook.request is a blocking network call; every outcome,
	 * including errors, goes to handler, which stops the progress started here.
	 */
	private void threadGetUserData(){
		Progress.run(mActivity, "讀取資料中...");
		new Thread(){
			public void run(){
				Api api = new Api();
				if(InternetState.checkInternetAndWifi(mActivity)){
					try{
						// "me" returns the signed-in user's profile as JSON, and the fields below
						// are read from that object.
						String strResult = facebook.request("me");
						JSONObject jsonObject = new JSONObject(strResult);
						String strAccountId = api.checkValue(jsonObject, "id");
						strNick = api.checkValue(jsonObject, "name");
						strMail = api.checkValue(jsonObject, "email");
						strGender = api.checkValue(jsonObject, "gender");
						String strBirthday = api.checkValue(jsonObject, "birthday");
						// Reset before parsing so a missing or partial birthday on a retry doesn't
						// keep values from an earlier attempt.
						strBirthYear = "";strBirthMonth="";strBirthDay = "";
						String[] strBirth = strBirthday.split("/");
						// Worked example: "08/15/1990" splits into three parts, giving month "08",
						// day "15" and year "1990"; "08/15" gives two parts, so all three stay
						// empty.
						if(strBirth.length == 3){	//月/日/年；只有月日或只有年時不帶入
							strBirthMonth = strBirth[0];
							strBirthDay = strBirth[1];
							strBirthYear = strBirth[2];
						}
						
						// This local shadows the field, so only the stored value is mapped: "male"
						// becomes "1", "female" becomes "0", and any other text, empty included,
						// is stored unchanged.
						String strGender = Activity_Member_FbLogin.this.strGender;
						if(!strGender.equals("")){
							if(strGender.equals("male")){
								strGender="1";
							}else if(strGender.equals("female")){
								strGender="0";
							}
						}
						// An empty id means the profile gave no usable account, so nothing is
						// saved and handler offers a retry.
						if(strAccountId.equals("")){
							handler.obtainMessage(MsgHandler.msgFacebookRetry).sendToTarget();
						}else{
							// Saving account_id here is what lets onCreate skip the login button
							// next time.
							SharedPreferences mPrefs = getSharedPreferences("UserData",Context.MODE_PRIVATE);
					    	SharedPreferences.Editor editor = mPrefs.edit();
					    	editor.putString("account_id", strAccountId);
							editor.putString("account_nick", strNick);
					    	editor.putString("access_token", facebook.getAccessToken());
							editor.putLong("access_expires", facebook.getAccessExpires());
							editor.putString("account_nick", strNick);
							editor.putString("account_mail", strMail);
							editor.putString("account_gender", strGender);
							editor.putString("account_birth_year", strBirthYear);
							editor.putString("account_birth_month", strBirthMonth);
							editor.putString("account_birth_day", strBirthDay);
					    	// commit writes before the message is sent, so the threadCheckMember
					    	// that handler starts next reads the new account_id.
					    	editor.commit();
					    	handler.obtainMessage(MsgHandler.msgGetUserData).sendToTarget();
						}					
					}catch(MalformedURLException e){
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					}catch(IOException e){
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					}catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}
				}else{
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * Asks the server about the stored account on this device and turns the reply into one handler
	 * message; it is reached from onCreate or after the profile is saved.
	 */
	private void threadCheckMember(){
		Progress.run(mActivity, "確認帳號中...");
		new Thread(){
			public void run(){
				// Set before any message can be sent, so handler's error cases know a check was
				// running.
				checkMemberCtrl = true;
				Api api = new Api();
				if(InternetState.checkInternetAndWifi(mActivity)){
					SharedPreferences mPrefs = getSharedPreferences("UserData",Context.MODE_PRIVATE);
					String strAccountId = mPrefs.getString("account_id", "");
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					// The base address is found through a built key: if property "FacebookId" is
					// X, the domain comes from "X_ServerDomain". Then the check path and
					// "?account=123&imei=<device id>" are appended for an account id of 123.
					final String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId")+"_ServerDomain")+
							PropertiesUtil.getProperties("ap", "strCheckMember")+
							"?account="+strAccountId+"&imei="+strIMEI;
					Log.d("WEI", strUrl);
					try {
						HttpResponse response = api.getResponse(strUrl);
						// A response rejected by InternetState.state is reported to the user as a
						// timeout.
						if(InternetState.state(response)){
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							String strStatus = api.checkValue(jsonObject, "status");
							if("Success".equals(strStatus)){
								int strCode = Integer.valueOf(api.checkValue(jsonObject, "return_code"));
								switch(strCode){
								case 0://非常會員，進入註冊
									handler.obtainMessage(MsgHandler.msgMemberRegister).sendToTarget();
									break;
								case 1://一般會員，登入成功
									String strAccountNumber = api.checkValue(jsonObject, "member_code");
									String strPush = api.checkValue(jsonObject, "push_need");
									// Code 1 stores the member number and marks the login;
									// account_push changes only when push_need is exactly "1" or
									// "0", otherwise the earlier value stays.
									SharedPreferences.Editor editor = mPrefs.edit();
									editor.putString("account_number", strAccountNumber);
									editor.putBoolean("account_login", true);
									if("1".equals(strPush)){
										editor.putBoolean("account_push", true);
									}else if("0".equals(strPush)){
										editor.putBoolean("account_push", false);
									}
									editor.commit();
									handler.obtainMessage(MsgHandler.msgCheckMember).sendToTarget();						
									break;
								case 2://郵件驗證未發送
									handler.obtainMessage(MsgHandler.msgMemberMail).sendToTarget();					
									break;
								case 3://郵件驗證已發送，表示未完成驗證動作
									handler.obtainMessage(MsgHandler.msgMemberReMail).sendToTarget();
									break;
								}
							}else{
								// A status other than "Success" still exits to the main screen
								// through msgCheckMember, but account_login is not set.
								handler.obtainMessage(MsgHandler.msgCheckMember).sendToTarget();
							}
						}else{
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
						}
					}catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					}catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					}catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}					
				}else{
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * Asks the server to send a verification mail for the stored account and device, and builds
	 * the URL the same way as threadCheckMember but with the strSendAuthenticatMail path; a
	 * rejected response here reports msgFailed, not a timeout.
	 */
	private void threadSendAuthenticatMail(){
		Progress.run(mActivity, "處理中...");
		new Thread(){
			public void run(){
				Api api = new Api();
				if(InternetState.checkInternetAndWifi(mActivity)){
					SharedPreferences mPrefs = getSharedPreferences("UserData",Context.MODE_PRIVATE);
					String strAccountId = mPrefs.getString("account_id", "");
					TelephonyManager telephonyManager = (TelephonyManager) Activity_Member_FbLogin.this.getSystemService(Context.TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					try {
						String url = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId")+"_ServerDomain")+
								PropertiesUtil.getProperties("ap", "strSendAuthenticatMail")+
								"?account="+strAccountId+"&imei="+strIMEI;
						Log.d("WEI", url+"  url");
						HttpResponse response = api.getResponse(url);
						if(InternetState.state(response)){
							String strResult = EntityUtils.toString(response.getEntity());
							JSONObject jsonObject = new JSONObject(strResult);
							String strStatus = api.checkValue(jsonObject, "status");
							// Only a "Success" status leads to the confirmation dialog; any other
							// status leads to the retry-or-cancel dialog.
							if(strStatus.equals("Success")){
								handler.obtainMessage(MsgHandler.msgSendMailComplete).sendToTarget();	
							}else{
								handler.obtainMessage(MsgHandler.msgSendMailFailed).sendToTarget();
							}
						}else{
							handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
						}
					}catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					}catch (IOException e){
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					}catch (JSONException e){
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}
				}else{
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();	
				}
			}
		}.start();
	}
	
	/**
	 * Requests the email permission so the profile can include "email"; the listener only posts
	 * messages. Cancel posts nothing, so the user stays on the login screen and can tap again.
	 */
	private void loginFacebook(){
		if(InternetState.checkInternetAndWifi(mActivity)){
			// Set before authorize so the activity result that authorize produces is passed on.
			facebookFlag = true;
			facebook.authorize(mActivity, new String[]{"email"} , new Facebook.DialogListener(){
				@Override
				public void onComplete(Bundle values) {
					handler.obtainMessage(MsgHandler.msgFacebookonComplete).sendToTarget();
				}
				@Override
				public void onFacebookError(FacebookError e) {
					handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
				}
				@Override
				public void onError(DialogError e) {
					handler.obtainMessage(MsgHandler.msgFacebookFailed).sendToTarget();
				}
				@Override
				public void onCancel() {
				}
			});
		}else{
			handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
		}
	}
	
	/**
	 * Accepting starts threadSendAuthenticatMail. Cancelling finishes Constants.fromActivity and
	 * returns to Activity_Main, so a member whose mail is not verified never reaches the logged-in
	 * state from here.
	 */
	private void dialogSandMail() {
		DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				threadSendAuthenticatMail();
			}
		};
		DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Constants.fromActivity.finish();
				Intent mIntent = new Intent();
				mIntent.setClass(mActivity, Activity_Main.class);
				startActivity(mIntent);
				mActivity.finish();
			}
		};
		if(authenticatMailCtrl){
			CreateDialog.getAlertTwoButtonDialog(
					mActivity, 
					"非註冊時的認證裝置，請問是否發送驗證信?", 
					null, 
					"發送", 
					"取消",
					positiveButtonlistener, 
					negativeButtonlistener,
					false)
					.show();
		}else{
			CreateDialog.getAlertTwoButtonDialog(
					mActivity, 
					"非註冊時的認證裝置，請問是否重新發送驗證信?", 
					null, 
					"重新發送", 
					"取消",
					positiveButtonlistener, 
					negativeButtonlistener,
					false)
					.show();
		}
		
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and can show toasts, dialogs and new activities for messages sent from the
	 * worker threads.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			Intent mIntent = new Intent();
			switch(msg.what){
			// The five generic error cases share one pattern: stop progress, show a toast, and
			// leave for the main screen only when checkMemberCtrl shows a member check was
			// running; errors from profile loading or mail sending then leave the user here.
			case MsgHandler.msgFailed :
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				if(checkMemberCtrl){
					checkMemberCtrl = false;
					Constants.fromActivity.finish();
					mIntent.setClass(mActivity, Activity_Main.class);
					startActivity(mIntent);
					mActivity.finish();
				}
				break;
			case MsgHandler.msgTimeOut :
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
				if(checkMemberCtrl){
					checkMemberCtrl = false;
					Constants.fromActivity.finish();
					mIntent.setClass(mActivity, Activity_Main.class);
					startActivity(mIntent);
					mActivity.finish();
				}
				break;
			case MsgHandler.msgDataFailed :
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
				if(checkMemberCtrl){
					checkMemberCtrl = false;
					Constants.fromActivity.finish();
					mIntent.setClass(mActivity, Activity_Main.class);
					startActivity(mIntent);
					mActivity.finish();
				}
				break;
			case MsgHandler.msgInternetFail :
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
				if(checkMemberCtrl){
					checkMemberCtrl = false;
					Constants.fromActivity.finish();
					mIntent.setClass(mActivity, Activity_Main.class);
					startActivity(mIntent);
					mActivity.finish();
				}
				break;
			case MsgHandler.msgClientServerFail :
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
				if(checkMemberCtrl){
					checkMemberCtrl = false;
					Constants.fromActivity.finish();
					mIntent.setClass(mActivity, Activity_Main.class);
					startActivity(mIntent);
					mActivity.finish();
				}
				break;
			// Unlike the generic errors, a Facebook failure always leaves for the main screen,
			// whatever checkMemberCtrl says.
			case MsgHandler.msgFacebookFailed :
				Progress.stop();
				Toast.makeText(mActivity, "Facebook讀取失敗", Toast.LENGTH_LONG).show();
				Constants.fromActivity.finish();
				mIntent.setClass(mActivity, Activity_Main.class);
				startActivity(mIntent);
				mActivity.finish();
				break;
			// Progress is not stopped here because threadGetUserData starts its own indicator at
			// once.
			case MsgHandler.msgFacebookonComplete:
				threadGetUserData();
				break;
			// Retry reruns only the profile request, since authorization already succeeded; cancel
			// just closes the dialog and leaves the login button.
			case MsgHandler.msgFacebookRetry:
				Progress.stop();
				DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						threadGetUserData();
					}
				};
				DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				CreateDialog.getAlertTwoButtonDialog(
						mActivity, 
						"Facebook讀取資料錯誤!", 
						null, 
						"重試", 
						"取消",
						positiveButtonlistener, 
						negativeButtonlistener,
						false)
						.show();
				break;		
			// The profile is saved, so this chains into the member check, which shows its own
			// progress text.
			case MsgHandler.msgGetUserData:
				Progress.stop();
				threadCheckMember();
				break;
			// Reached for return code 1 and for any check reply whose status is not "Success".
			case MsgHandler.msgCheckMember :
				Progress.stop();
				checkMemberCtrl = false;
				Constants.fromActivity.finish();
				mIntent.setClass(mActivity, Activity_Main.class);
				startActivity(mIntent);
				mActivity.finish();			
				break;
			// Registration replaces only this screen; unlike the exits to the main screen,
			// Constants.fromActivity is not finished here.
			case MsgHandler.msgMemberRegister ://非常會員，進入註冊
				Progress.stop();
				checkMemberCtrl = false;
				mIntent.setClass(mActivity, Activity_Member_Register.class);
				startActivity(mIntent);
				mActivity.finish();
				break;
			// Clearing checkMemberCtrl here means that errors from the mail request that follows
			// only show a toast.
			case MsgHandler.msgMemberMail ://郵件驗證未發送
				Progress.stop();
				checkMemberCtrl = false;
				authenticatMailCtrl = true;
				dialogSandMail();
				break;						
			case MsgHandler.msgMemberReMail ://郵件驗證已發送，表示未完成驗證動作
				Progress.stop();
				checkMemberCtrl = false;
				authenticatMailCtrl = false;
				dialogSandMail();
				break;
			// The user leaves only by confirming this dialog, which then goes to the main screen
			// like the other successful exits.
			case MsgHandler.msgSendMailComplete:
				Progress.stop();
				DialogInterface.OnClickListener pBlistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Constants.fromActivity.finish();
						mIntent.setClass(mActivity, Activity_Main.class);
						startActivity(mIntent);
						mActivity.finish();
					}
				};
				CreateDialog.getAlertSingleButtonDialog(
						mActivity, 
						"驗證信發送成功！", 
						null, 
						"確定", 
						pBlistener)
						.show();
				break;			
			// Retry sends the same mail request again; cancel gives up and returns to the main
			// screen.
			case MsgHandler.msgSendMailFailed:
				Progress.stop();
				DialogInterface.OnClickListener pButtonlistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						threadSendAuthenticatMail();
					}
				};
				DialogInterface.OnClickListener nButtonlistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Constants.fromActivity.finish();
						mIntent.setClass(mActivity, Activity_Main.class);
						startActivity(mIntent);
						mActivity.finish();
					}
				};
				CreateDialog.getAlertTwoButtonDialog(
						mActivity, 
						"驗證信發送失敗!", 
						null, 
						"重試", 
						"取消",
						pButtonlistener, 
						nButtonlistener,
						false)
						.show();
				break;	
			}
		}
	};
	
}
