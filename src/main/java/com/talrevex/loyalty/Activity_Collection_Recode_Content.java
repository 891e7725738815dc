/*
 * Shows the details of one exchange record. onCreate takes exchange_sn from the launching intent
 * and builds the view, then a worker thread asks the server for that record using the saved
 * account id. The worker writes the parsed values into the activity's fields and then posts a
 * message to the handler. The handler runs on the main thread and either shows a toast and closes
 * the activity, or fills the views and draws barcodes. The fields are written before the message
 * is sent, so the handler reads complete values.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.BarCode;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.google.zxing.WriterException;
import com.talrevex.dozo.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Collection_Recode_Content extends Activity {
	/**
	 * Root view built by LayoutSet; the handler looks up every child view by id inside it.
	 */
	private View viewCollectionRecodeContent;
	private Activity mActivity;
	private String strExchangeSn;
	private String strTitle;
	private String strgifititle;
	private String strExahangeDate;
	private String strTransactionTime;
	private String strEndDate;
	private String strImage;
	private String strCode1;
	private String strCode2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init has to run first because LayoutSet and everything after it use mActivity.
		init();
		viewCollectionRecodeContent = LayoutSet.viewCollectionRecodeContent(mActivity);
		setContentView(viewCollectionRecodeContent);
		
		// The caller must put exchange_sn in the extras; it is appended to the request query as
		// is.
		strExchangeSn = mActivity.getIntent().getExtras().getString("exchange_sn");
		
		threadMemberExchangeInfo();
	}
	
	private void threadMemberExchangeInfo(){
		// Every case the handler handles calls Progress.stop, so the spinner shown here is always
		// dismissed, on success or on failure.
		Progress.run(mActivity, "讀取中...");
	    new Thread(){
          public void run(){
        	  Api api = new Api();
        	  if(InternetState.checkInternetAndWifi(mActivity)){
        		  SharedPreferences spUser = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        		  // If no account_id was saved, the request is still sent with an empty account
        		  // parameter.
        		  String strAccountId = spUser.getString("account_id", "");
        		  try {
        			  // The domain key is built from the FacebookId property, so FacebookId "X"
        			  // reads "X_ServerDomain". With account 42 and serial 7 the URL becomes
        			  // domain + info path + "?account=42&exchange_sn=7".
        			  String url = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strMemberExchangeInfo") + "?account=" + strAccountId + "&exchange_sn=" + strExchangeSn ;
        			  Log.d("WEI", url);
					HttpResponse response = api.getResponse(url);
					// A response that InternetState rejects is reported as a timeout, the same as
					// an IOException.
					if(InternetState.state(response)){
						String strResult = EntityUtils.toString(response.getEntity());
						Log.d("WEI", strResult);
						JSONObject jsonObject = new JSONObject(strResult);
						if("Success".equals(api.checkValue(jsonObject, "status"))){
							strTitle = api.checkValue(jsonObject, "title");
							strgifititle = api.checkValue(jsonObject, "gift_title");
							strTransactionTime = api.checkValue(jsonObject, "transaction_time");
							strExahangeDate = api.checkValue(jsonObject, "exchange_time");
							strEndDate = api.checkValue(jsonObject, "end_time");
							strImage = api.checkValue(jsonObject, "image");
							// A relative image path gets the server domain put in front of it. An
							// empty path stays empty, so the handler skips loading an image.
							if(!"".equals(strImage)){
								strImage = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + strImage;
							}
							strCode1 = api.checkValue(jsonObject, "exchange_code1");
							strCode2 = api.checkValue(jsonObject, "exchange_code2");
							// Sent only after all fields are assigned, so the handler never sees a
							// half-filled record.
							handler.obtainMessage(MsgHandler.msgMemberExchangeInfo).sendToTarget();
						}else{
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
	    }.start();
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage can touch views. Each
	 * failure case shows its own toast and closes the screen.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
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
			case MsgHandler.msgMemberExchangeInfo:
				Progress.stop();
				SharedPreferences spUser = mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
				ImageView imageViewPhoto = (ImageView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_imageview_photo);
				ImageView imageViewBarCode1 = (ImageView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_imageview_barcode1);
				ImageView imageViewBarCode2 = (ImageView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_imageview_barcode2);
				TextView textViewBarCode1 = (TextView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_textview_barcode1);
				TextView textViewBarCode2 = (TextView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_textview_barcode2);
				TextView textViewState = (TextView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_textview_state);
				TextView textViewGetTime = (TextView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_textview_gettime);
				TextView textViewEffectiveTime = (TextView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_textview_effectivetime);
				TextView textViewGifititle = (TextView) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_textview_titlecount);
				LinearLayout layoutbarcode = (LinearLayout) viewCollectionRecodeContent.findViewById(R.id.collection_recodecontent_layout_barcode);
				try{
					String strFbId = PropertiesUtil.getProperties("ap", "FacebookId");
					// Dropping "_Test" lets test and normal ids share one setting, so "X_Test"
					// reads "X_CodeClass".
					strFbId = strFbId.replace("_Test", "");
					int intCodeClass = Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId + "_CodeClass"));
					// Barcodes are drawn only while exchange_time holds the literal 未兌換. Any other
					// value hides the whole barcode layout, but the code text views below are
					// still filled.
					if("未兌換".equals(strExahangeDate)){
						// code class 1: one code from both parts; 2: one code per part
						switch (intCodeClass) {
						case 1:
							// The two parts are joined first, so "AB12" and "34" become the single
							// code "AB1234", and the second image is hidden.
							imageViewBarCode1.setImageBitmap(BarCode.Create2DCode(mActivity, strCode1 + strCode2, 0));
							imageViewBarCode2.setVisibility(View.GONE);
							break;
						case 2:
							imageViewBarCode1.setImageBitmap(BarCode.Create2DCode(mActivity, strCode1, 1));
							imageViewBarCode2.setImageBitmap(BarCode.Create2DCode(mActivity, strCode2, 1));
							break;
						// Any other class value draws no barcode but leaves the barcode layout
						// visible.
						default:
							break;
						}
					}else{
						layoutbarcode.setVisibility(View.GONE);
					}
				} catch (WriterException e1) {
					e1.printStackTrace();
				}
				textViewGifititle.setText(strgifititle);
				textViewBarCode1.setText(strCode1);
				textViewBarCode2.setText(strCode2);
				// The state view shows the raw exchange_time value, the same value tested above.
				textViewState.setText(strExahangeDate);
				textViewGetTime.setText(strTransactionTime);
				textViewEffectiveTime.setText(strEndDate);

				if(!"".equals(strImage)){
					ImageManager imageManager = new ImageManager(); 
			    	imageManager.startImageManager(viewCollectionRecodeContent, imageViewPhoto.getId(), strImage, 0, 0, 0, 0, true);
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	private void init(){
		// Kept as a field so the anonymous thread and the handler can reach the activity.
		mActivity = this;
	}
}
