/*
 * Shows one product's explanation. onCreate builds the layout, reads the product_sn extra from the
 * launching Intent, which must carry extras, and starts a worker thread. The thread requests
 * product info for that sn and stores the title, English title, image path and content in fields;
 * a non-empty image path is prefixed with the server domain. It reports only through MsgHandler
 * codes posted to handler. On the main thread, handler either toasts and finishes on failure, or
 * fills the title and content views and shows the image from ImageManager's cache or starts
 * loading it.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Menu_Explain extends Activity{
	
	/**
	 * Assigned in init at the start of onCreate; it serves as the Context for layout, dialog,
	 * network check and toasts.
	 */
	private Activity mActivity;
	// view
	private View viewMenuExplain;
	// 產品SN
	private String strProductSn;
	// 產品說明content、圖片、中文標題、英文標題
	private String strContent, strImage, strTitle, strEnTitle;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 初始化 */
		init();
		/** 商品說明頁面 */
		viewMenuExplain = LayoutSet.viewMenuExplain(mActivity);
		setContentView(viewMenuExplain);
		initMenuExplainListener();
		
		/** 取得產品SN */
		strProductSn = mActivity.getIntent().getExtras().getString("product_sn");
		/** 線程 */
		threadGetProductInfo();
	}
	
	/**
	 * Thread
	 * @brief 取得產品說明(Server)
	 * @return void
	 */
	private void threadGetProductInfo() {
		// 顯示下載對話框
		Progress.run(mActivity, "讀取中...");
		// 執行緒
		Thread threadProduces = new Thread(){
			@Override
			public void run() {	
				// 檢查網路是否連接
				if (InternetState.checkInternetAndWifi(mActivity)) {
					Api mApi = new Api();
					// 串接網址(get 產品說明)
					String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strProductInfo") + "?product_sn=" + strProductSn;
					Log.d("WEI", strUrl);					
					try {
						// 取得產品說明的資料
						HttpResponse response = mApi.getResponse(strUrl);
						// A failed response state is reported as a timeout, like an IOException.
						if (InternetState.state(response)) {
							// 取得網頁api內容
							String strResult = EntityUtils.toString(response.getEntity());
							Log.d("WEI", strResult);
							// 檢查json
							JSONObject jsonResult = new JSONObject(strResult);
							// 檢查回傳狀況
							if ("Success".equals(mApi.checkValue(jsonResult, "status"))) {							
								// 取得中文、英文標題、圖片、說明
								strTitle = mApi.checkValue(jsonResult, "title");
								strEnTitle = mApi.checkValue(jsonResult, "en_title");
								strImage = mApi.checkValue(jsonResult, "image");
								// An empty path stays empty so the handler skips the image; a path
								// such as "/img/a.jpg" becomes the server domain followed by that
								// path.
								if (!"".equals(strImage)) {
									strImage = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + strImage;
								}
								strContent = mApi.checkValue(jsonResult, "content");
								
								// 更新畫面
								handler.obtainMessage(MsgHandler.msgGetProductInfo).sendToTarget();
							}else{
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
							}
						}else{
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
						}
					} catch (ClientProtocolException e) {
						// This catch must stay before the IOException catch, because
						// ClientProtocolException extends IOException.
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not valid JSON ends here with the data-error code.
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}
				}else{
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		};
		threadProduces.start();
	}
	
	/**
	 * UI改變
	 */
	private Handler handler = new Handler(){
		// Runs on the main thread that created the activity, so the view and toast calls below are
		// allowed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each failure case closes the dialog, shows a toast and finishes the activity.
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
			case MsgHandler.msgGetProductInfo:
				Progress.stop();
				TextView textViewMenuExplain = (TextView) viewMenuExplain.findViewById(R.id.menu_explain_textview);
				TextView textViewExplainContentTitle = (TextView) viewMenuExplain.findViewById(R.id.menu_explain_textview_contexttitle);
				ImageView imageViewContext = (ImageView) viewMenuExplain.findViewById(R.id.menu_explain_imageview_context);
				// Only the title and content reach the screen; the view lookups are done here on
				// the main thread.
				textViewExplainContentTitle.setText(strTitle);
				textViewMenuExplain.setText(strContent);
				
				// With an empty path, the image view keeps whatever the layout gave it.
				if (!"".equals(strImage)) {
					// On a cache miss, ImageManager is started with the image view's id within
					// viewMenuExplain and the full image URL, and handles the loading itself.
					if (!ImageManager.imageCache.containsKey(strImage)) {
						ImageManager image = new ImageManager();
						image.startImageManager(viewMenuExplain, imageViewContext.getId(), strImage, 0, 0, 0, 0, true);
					}else{
						// On a cache hit, padding is cleared, and a cached entry without a bitmap
						// falls back to the default product image.
						imageViewContext.setPadding(0, 0, 0, 0);
						if (ImageManager.imageCache.get(strImage).getImageBitmap() == null) {
							imageViewContext.setImageResource(R.drawable.product_default_image);
						}else{
							imageViewContext.setImageBitmap(ImageManager.imageCache.get(strImage).getImageBitmap());
						}
					}
				}
				
				
				break;
			}
		};
	};
	

	/**
	 * 商品說明監聽事件
	 */
	private void initMenuExplainListener() {
		
	}
	
	/** 
	 * 初始化
	 * @return void
	 */
	private void init() {
		// Must run before LayoutSet.viewMenuExplain, which receives mActivity.
		mActivity = this;
	}

}
