/*
 * Shows a logged-in member's nickname, member number and a code image generated from that number,
 * all read from the "UserData" shared preferences; when no login is stored it opens
 * Activity_Member_FbLogin instead. The screen is rebuilt on every onResume, which also clears
 * boolChangePush, and each click on the push checkbox flips that flag. If the flag is set when
 * onPause runs, a worker thread sends the checkbox state to the server. Each handled outcome of
 * that request is posted to handler, which stops Progress and either shows a toast or stores the
 * checkbox state. The back key asks for confirmation before finishing.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.BarCode;
import com.android.function.CreateDialog;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.google.zxing.WriterException;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Member extends Activity {

	/**
	 * Set to this in init and used as the Context for toasts, intents and the worker thread.
	 */
	private Activity mActivity;
	/**
	 * Built in onResume only on the logged-in path; handler and the worker thread both read the
	 * push checkbox from it.
	 */
	private View viewMember;
	/**
	 * Keeps its previous bitmap when the code class is neither 1 nor 2.
	 */
	private Bitmap bitmapAccountNumber;
	/**
	 * True only when the checkbox was clicked an odd number of times since the last onResume.
	 */
	private boolean boolChangePush;
	/**
	 * The handler is created when the activity is constructed, so handleMessage runs on that
	 * thread while the worker thread posts to it.
	 */
	private Handler handler  = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			// Each error case stops Progress and shows a long toast.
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
			// Writes the current checkbox state to account_push again, matching what the worker
			// stored just before posting this message.
			case MsgHandler.msgUpdateMemberPush:
				Progress.stop();//關閉動畫
				CheckBox checkBoxC2MD=(CheckBox) viewMember.findViewById(R.id.member_checkbox_c2md);
				SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);//取出會員設定檔
	            SharedPreferences.Editor editor = mPrefs.edit();
        		if(checkBoxC2MD.isChecked()){
        			editor.putBoolean("account_push", true);
        		}else{
        			editor.putBoolean("account_push", false);
        		}
        		editor.commit();//存到會員設定檔
				break;
			// A non-Success status only stops Progress, with no toast.
			case MsgHandler.msgUpdatePushFailed:
				Progress.stop();//關閉動畫
				break;
			
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// mActivity must be set here, before onResume, because the listeners and the worker thread
		// use it.
		init();
	}

	/**
	 * Must run after viewMember is assigned, since it looks up its buttons and checkbox.
	 */
	private void initViewMemberListener() 
	{
		final Button buttonVersion=(Button) viewMember.findViewById(R.id.member_button_version);
		final Button buttonChange=(Button) viewMember.findViewById(R.id.member_button_modify);
		
		CheckBox checkBoxC2MD=(CheckBox) viewMember.findViewById(R.id.member_checkbox_c2md);
		
		buttonChange.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// DOWN and MOVE show the pressed drawable, UP restores it and opens
				// Activity_Member_Change, and any other action only restores it. Returning false
				// leaves the event unconsumed.
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				{
					buttonChange.setBackgroundResource(R.drawable.modify_button_press);//變色
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					buttonChange.setBackgroundResource(R.drawable.modify_button);//還原
					Intent mIntent = new Intent();//宣告啟動物件
				 	mIntent.setClass(mActivity, Activity_Member_Change.class);//啟動的Activity
				 	startActivity(mIntent);//執行activity
				}
				else
				{
					buttonChange.setBackgroundResource(R.drawable.modify_button);//還原
				}
				
				return false;
			}
		});
		
		// Same touch pattern as the modify button, but UP opens Activity_Member_Setting.
		buttonVersion.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				{
					buttonVersion.setBackgroundResource(R.drawable.version_rights_button_press);//變色
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					buttonVersion.setBackgroundResource(R.drawable.version_rights_button);//還原
					Intent mIntent = new Intent();//宣告啟動物件
				 	mIntent.setClass(mActivity, Activity_Member_Setting.class);//啟動的Activity
				 	startActivity(mIntent);//執行activity
				}
				else
				{
					buttonVersion.setBackgroundResource(R.drawable.version_rights_button);//還原
				}
				
				return false;
			}
		});
		
		
		checkBoxC2MD.setOnClickListener(new CheckBox.OnClickListener(){   
    	@Override   
        public void onClick(View arg0) 
    	{ 
	        //切換是否需要更新推播設定
	        if(boolChangePush){
	    		boolChangePush = false;
	    		
	        }else{
	    		boolChangePush = true;
	        }    
        }    
    }); 
	}
	
	protected void onResume()
	{
		super.onResume();
		
		// Reset so that only clicks made after this resume count.
		boolChangePush=false;
		
		SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);
		boolean boolLogin=mPrefs.getBoolean("account_login", false);//取出 是否登入
		
		String strNick=mPrefs.getString("account_nick", "");//取出 暱稱
		boolean boolPush = mPrefs.getBoolean("account_push", false);
		
		if(boolLogin)
		{//有登入
			// The view is rebuilt on each resume, so values changed in preferences while away are
			// shown.
			viewMember=LayoutSet.viewMember(mActivity);
			setContentView(viewMember);
			
			initViewMemberListener();
			
			String strAccountNumber=mPrefs.getString("account_number", "");//取出 從登入後取得的會員號碼
			
			// An empty member number leaves the name, code image and checkbox unset.
			if(!"".equals(strAccountNumber))
			{
				TextView textViewName=(TextView) viewMember.findViewById(R.id.member_textview_name);
				ImageView imageBarCode=(ImageView) viewMember.findViewById(R.id.member_imageview_barcode);
				TextView textViewBarCode=(TextView) viewMember.findViewById(R.id.member_textview_barcode);
				CheckBox checkBoxC2MD=(CheckBox) viewMember.findViewById(R.id.member_checkbox_c2md);
				try
				{
					textViewName.setText(strNick);//顯示暱稱
					String strFbId=PropertiesUtil.getProperties("ap","FacebookId");
					// The "_Test" suffix is removed to form the key prefix; for example "X_Test"
					// becomes "X", so "X_CodeClass" is read.
					strFbId=strFbId.replace("_Test", "");
					
					int intCodeClass=Integer.valueOf(PropertiesUtil.getProperties("ap",strFbId+"_CodeClass"));//取得二維碼代碼
					
					// Class 1 passes 0 and class 2 passes 1 as the last argument to Create2DCode.
					switch(intCodeClass)
				    {
						case 1:
							bitmapAccountNumber = BarCode.Create2DCode(mActivity,strAccountNumber,0);
							break;
				    	case 2:
				    		bitmapAccountNumber = BarCode.Create2DCode(mActivity,strAccountNumber,1);
				    		break;
				    }
					imageBarCode.setImageBitmap(bitmapAccountNumber);//顯示二維碼號碼
					textViewBarCode.setText(strAccountNumber);//顯示會員號碼
					
				} 
				catch (WriterException e)
				{
					e.printStackTrace();
				}
				// setChecked does not fire the OnClickListener, so boolChangePush stays false
				// here.
				checkBoxC2MD.setChecked(boolPush);
				
		}}
		else
		{//沒登入
			// Constants.fromActivity is set before the login screen starts.
			Constants.fromActivity=mActivity;
			Intent mIntent = new Intent();//宣告啟動物件
		 	mIntent.setClass(mActivity, Activity_Member_FbLogin.class);//啟動的Activity
		 	startActivity(mIntent);//執行activity
		}
	}
	
	protected void onPause()
	{
		super.onPause();
		// onPause also runs when the buttons open another screen, so the update is sent then as
		// well.
		if(boolChangePush)
		{
			threadUpdateMemberPush();//Thread_UpdateMemberPush
		}
	}

	private void init() 
	{
		mActivity=this;
	}

	private void threadUpdateMemberPush()//更新推播設定
	{
		// Started before the thread; each handler case stops it.
		Progress.run(mActivity,"處理中...");//顯示動畫
		new Thread(){
			public void run(){
				Api api = new Api();
				//是否有網路連結 和 是否能連上Internet
				if(InternetState.checkInternetAndWifi(mActivity))
				{
					// viewMember is non-null here, because the flag can only be set by clicking
					// the checkbox in the logged-in view.
					CheckBox checkBoxC2MD=(CheckBox) viewMember.findViewById(R.id.member_checkbox_c2md);
					SharedPreferences mPrefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);//取出會員設定檔
					String strAccountId=mPrefs.getString("account_id", "");//取出ID
					
					String strChangePush;
					if(checkBoxC2MD.isChecked()){
						strChangePush="1";
        			}else{
        				strChangePush="0";
        			}
					
					try 
					{
						// The URL joins the server domain keyed by the unstripped FacebookId, the
						// strUpdateMemberPush path, the account id and "&push_broadcast=" with "1"
						// or "0".
						String url=PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId")+"_ServerDomain") + PropertiesUtil.getProperties("ap", "strUpdateMemberPush") +strAccountId+ "&push_broadcast=" +strChangePush;
						
						Log.d("WEI",url);
						
						HttpResponse httpResponse = api.getResponse(url);

						// 連接成功取得資料
						if (InternetState.state(httpResponse))
						{
							String strResult = EntityUtils.toString(httpResponse.getEntity());
							JSONObject jsonObject = new JSONObject(strResult);

							String jsonStatus = api.checkValue(jsonObject, "status");//取出 狀態
							
							// check status
							if ("Success".equals(jsonStatus))
							{	
								SharedPreferences.Editor editor = mPrefs.edit();
								
								if("1".equals(strChangePush)){
									editor.putBoolean("account_push", true);
		        				}else{
		        					editor.putBoolean("account_push", false);
		        				}
			            		editor.commit();//存到會員設定檔
								
								handler.obtainMessage(MsgHandler.msgUpdateMemberPush).sendToTarget();
							}
				     		else
				     		{
				     			//錯誤訊息
				     			handler.obtainMessage(MsgHandler.msgUpdatePushFailed).sendToTarget();
				     		}
				     	}
						else 
						{
							// A response rejected by InternetState.state is reported as a timeout.
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
						}
					
					} 
					catch (ClientProtocolException e) 
					{
						e.printStackTrace();
						// Each exception type maps to its own message: protocol errors to
						// msgClientServerFail, other IO to msgTimeOut and unparsable JSON to
						// msgDataFailed.
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();//無法連接伺服器
					} 
					catch (IOException e)
					{
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();//連接逾時
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();//資料解析有誤
					}
				}
				else
				{
					// Lack of connectivity is also reported as a timeout, not as msgInternetFail.
					handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();//連接逾時
				}
			}
		}.start();
	}
	
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 boolean boolExit=false;
	 	switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	        	// Back is always consumed here; the activity finishes only through the dialog's
	        	// positive button.
	        	boolExit=true;
	        	
	        	String appName = getResources().getString(R.string.app_name);
	        	DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener()
	        	{
	            	public void onClick(DialogInterface dialog, int which) 
	            	{
	            		dialog.dismiss();
	            		mActivity.finish();//結束程式
	            	}
	            };
	            DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener()
	            {
	            	public void onClick(DialogInterface dialog, int which) 
	            	{
	            		dialog.dismiss();
	            	}
	            };
	            CreateDialog.getAlertTwoButtonDialog(mActivity, "確定離開"+appName+"？", null, "確定", "取消", positiveButtonlistener, negativeButtonlistener, false).show();
	        
	        	break;
	    }

	    // Keys other than back fall through to the default handling.
	    return boolExit ? boolExit : super.onKeyDown(keyCode, event);
	 }
	 
}
