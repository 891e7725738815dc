/*
 * Loads images by URL into a process-wide bitmap cache and then updates the screen. Each lookup
 * checks a copy on external storage, downloads over HTTP if there is none, and saves successful
 * downloads back to storage. The start overloads store their target (view, activity, dialog or
 * adapter) and request details in instance fields. They then run the lookup on a new thread and
 * post a message code to the handler. The handler reads those same fields on the thread that built
 * this object. A later call on the same instance therefore replaces the fields an earlier,
 * still-running request will use.
 */
package com.android.function;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.talrevex.dozo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageManager{
	/**
	 * Message codes sent by the worker threads; each one selects a case in the handler's switch.
	 */
	private static final int msgImageManager_activity=3;
	private static final int msgImageManager_dialog=2;
	private static final int msgImageManager=0;
	private static final int msgImageManagerAdapter=1;
	private static final int msgImageManagerAdapter_ExAdapter=4;
	private static int maxMemory;
	/**
	 * Relative folder appended to the external storage root; it holds one saved file per URL.
	 */
	private static final String imagePath="/Android/data/com.talrevex.mushroomforest/image/";
	/**
	 * Keyed by the exact URL string; static, so every instance reads and fills the same map.
	 */
	public static Map<String,ImageData> imageCache=Collections.synchronizedMap(new HashMap<String,ImageData>());
	/**
	 * Request fields written by the start overloads and read later by the handler and by
	 * getImage's fallback.
	 */
	private Activity activityRequest;
	private BaseAdapter mAdapter;
	private BaseExpandableListAdapter mExAdapter;
	private Dialog dialog;
	private ImageData imageData;
	private int intRequestId;
	private int paddingTop;
	private int paddingBotton;
	private int paddingLeft;
	private int paddingRight;
	private List<String> imageUrl;
	private String strRequestUrl;
	private View viewRequest;
	/**
	 * True shows the bitmap as the image content; false clears the content and shows the bitmap as
	 * the background instead.
	 */
	private boolean imageSetting;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that constructs
	 * this object, normally the UI thread.
	 */
	private Handler handler=new Handler(){
		
		public void handleMessage(Message msg){
		
			switch(msg.what){
			case msgImageManager:
				ImageView imageView=(ImageView)viewRequest.findViewById(intRequestId);
				// Applied in left, top, right, bottom order, while the caller passed them as
				// right, top, left, bottom.
				imageView.setPadding(paddingLeft, paddingTop, paddingRight,paddingBotton);
				if(imageSetting)
					imageView.setImageDrawable(new BitmapDrawable(imageCache.get(strRequestUrl).getImageBitmap()));
				else{
					// The content is cleared first so it cannot cover the new background.
					imageView.setImageDrawable(null);
					imageView.setBackgroundDrawable(new BitmapDrawable(imageCache.get(strRequestUrl).getImageBitmap()));
				}
				break;
			case msgImageManagerAdapter:
				// The message carries no bitmap; it only asks the adapter to redraw.
				mAdapter.notifyDataSetChanged();
				break;
			case msgImageManagerAdapter_ExAdapter:
				mExAdapter.notifyDataSetChanged();
				break;
			case msgImageManager_dialog:
				ImageView imageView_dialog=(ImageView)dialog.findViewById(intRequestId);
				// Dialog and activity targets always get zero padding.
				imageView_dialog.setPadding(0, 0, 0, 0);
				if(imageSetting)
					imageView_dialog.setImageDrawable(new BitmapDrawable(imageCache.get(strRequestUrl).getImageBitmap()));
				else{
					imageView_dialog.setImageDrawable(null);
					imageView_dialog.setBackgroundDrawable(new BitmapDrawable(imageCache.get(strRequestUrl).getImageBitmap()));
				}
				break;
			case msgImageManager_activity:
				ImageView imageView_activity=(ImageView)activityRequest.findViewById(intRequestId);
				imageView_activity.setPadding(0, 0, 0, 0);
				if(imageSetting)
					imageView_activity.setImageDrawable(new BitmapDrawable(imageCache.get(strRequestUrl).getImageBitmap()));
				else{
					imageView_activity.setImageDrawable(null);
					imageView_activity.setBackgroundDrawable(new BitmapDrawable(imageCache.get(strRequestUrl).getImageBitmap()));
				}
				break;
			}
		}
	};
	
	
	
	/**
	 * Stores and returns one eighth of the app's memory class in bytes; for a memory class of 64
	 * this gives 1024*1024*64/8 = 8388608.
	 */
	public int getMemoryClass(Activity activity){
		ActivityManager activityManager=(ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass=activityManager.getMemoryClass();
		maxMemory=1024*1024*memoryClass/8;
		return maxMemory;
	}
	
	/**
	 * Synchronous lookup that blocks the caller through any download. A cache hit only resets the
	 * entry's tag to 0. imageData is assigned before getImage because getImage writes the download
	 * size into it.
	 */
	public void startImageManager(String url){
		strRequestUrl=url;
		imageData=new ImageData();
		
		if(imageCache.containsKey(strRequestUrl))
			imageCache.get(strRequestUrl).setImageTag(0);
		else{
			imageData.setImageTag(0);
			imageData.setImageBitmap(getImage(strRequestUrl));
			imageCache.put(strRequestUrl, imageData);
		}
	}
	
	/**
	 * Same lookup as the synchronous overload, but on a new thread; no message is posted, so
	 * nothing on screen is refreshed.
	 */
	public void startImageManager_thread(final String url){
		new Thread() {
			@Override
			public void run() {
				strRequestUrl=url;
				imageData=new ImageData();
				
				if(imageCache.containsKey(strRequestUrl))
					imageCache.get(strRequestUrl).setImageTag(0);
				else{
					imageData.setImageTag(0);
					imageData.setImageBitmap(getImage(strRequestUrl));
					imageCache.put(strRequestUrl, imageData);
				}
			}
		}.start();
	}
	
	public void startImageManager(final View view,final int imageId,String url,final int padding_right,final int padding_top,int padding_left,int padding_bottom,boolean imageSettings){
		viewRequest=view;
		intRequestId=imageId;	
		strRequestUrl=url;
		imageSetting=imageSettings;
		paddingRight=padding_right;
		paddingLeft=padding_left;
		paddingTop=padding_top;
		paddingBotton=padding_bottom;
		
		// The thread reads strRequestUrl from the field when it runs, not from the argument, so a
		// newer call can change which URL it loads.
		new Thread() {
			@Override
			public void run() {
								
				imageData=new ImageData();
				
				if(imageCache.containsKey(strRequestUrl))
					imageCache.get(strRequestUrl).setImageTag(0);
				else{
					imageData.setImageTag(0);
					imageData.setImageBitmap(getImage(strRequestUrl));
					imageCache.put(strRequestUrl, imageData);
				}
				// Posted only after the cache entry exists, so the handler's imageCache.get finds
				// an entry for strRequestUrl.
				handler.obtainMessage(msgImageManager).sendToTarget();
			}
		}.start();
	}
	
	public void startImageManager(Activity activityRequest,int imageId,String url,boolean imageSettings){
		this.activityRequest=activityRequest;
		intRequestId=imageId;
		strRequestUrl=url;
		imageSetting=imageSettings;
		new Thread() {
			@Override
			public void run() {
								
				imageData=new ImageData();
				
				if(imageCache.containsKey(strRequestUrl))
					imageCache.get(strRequestUrl).setImageTag(0);
				else{
					imageData.setImageTag(0);
					imageData.setImageBitmap(getImage(strRequestUrl));
					imageCache.put(strRequestUrl, imageData);
				}
				handler.obtainMessage(msgImageManager_activity).sendToTarget();
			}
		}.start();
	}
	
	public void startImageManager(Dialog dialog,int imageId,String url,boolean imageSettings){
		this.dialog=dialog;
		intRequestId=imageId;
		strRequestUrl=url;
		imageSetting=imageSettings;
		new Thread() {
			@Override
			public void run() {
								
				imageData=new ImageData();
				
				if(imageCache.containsKey(strRequestUrl))
					imageCache.get(strRequestUrl).setImageTag(0);
				else{
					imageData.setImageTag(0);
					imageData.setImageBitmap(getImage(strRequestUrl));
					imageCache.put(strRequestUrl, imageData);
				}
				handler.obtainMessage(msgImageManager_dialog).sendToTarget();
			}
		}.start();
	}
	
	/**
	 * Loads the list in order and posts one redraw per URL, so rows update progressively; an empty
	 * list posts nothing.
	 */
	public void startImageManagerAdapter(BaseAdapter mAdapter,List<String> imageUrls){
		this.mAdapter=mAdapter;
		imageUrl=imageUrls;
		new Thread() {

			@Override
			public void run() {
				// imageUrl and imageData are instance fields, so another call on this instance can
				// replace them while this loop runs.
				for(int x=0;x<imageUrl.size();x++){
					imageData=new ImageData();
					
					if(imageCache.containsKey(imageUrl.get(x)))
						imageCache.get(imageUrl.get(x)).setImageTag(0);
					else{
						imageData.setImageTag(0);
						imageData.setImageBitmap(getImage(imageUrl.get(x)));
						imageCache.put(imageUrl.get(x), imageData);
					}
					
					handler.obtainMessage(msgImageManagerAdapter).sendToTarget();
				}
				
			}
		}.start();
	}
	
	public void startImageManagerAdapter(BaseExpandableListAdapter mExAdapter,List<String> imageUrls){
		this.mExAdapter=mExAdapter;
		imageUrl=imageUrls;
		new Thread() {

			@Override
			public void run() {
				for(int x=0;x<imageUrl.size();x++){
					imageData=new ImageData();
					
					if(imageCache.containsKey(imageUrl.get(x)))
						imageCache.get(imageUrl.get(x)).setImageTag(0);
					else{
						imageData.setImageTag(0);
						imageData.setImageBitmap(getImage(imageUrl.get(x)));
						imageCache.put(imageUrl.get(x), imageData);
					}
					
					handler.obtainMessage(msgImageManagerAdapter_ExAdapter).sendToTarget();
				}
				
			}
		}.start();
	}
	
	/**
	 * Checks only the stored file, never the network. It returns null if the file is missing or
	 * not decodable; otherwise it replaces the cache entry for strUrl.
	 */
	public Bitmap getStorageImage(String strUrl){
		String directoryName=Environment.getExternalStorageDirectory().toString()+imagePath;
		String strPath=strUrl.replace("/", "1").replace(".", "2").replace(":", "3");
		// The file is decoded twice, once to test it and once to store it.
		if(BitmapFactory.decodeFile(directoryName+strPath)==null){
			return null;
		}
		else{
			imageData=new ImageData();
			imageData.setImageTag(0);
			imageData.setImageBitmap(BitmapFactory.decodeFile(directoryName+strPath));
			imageCache.put(strUrl, imageData);
			
			return imageCache.get(strUrl).getImageBitmap();
		}
	}
	
	/**
	 * Returns the stored bitmap if present, else a downloaded one. It returns null for bodies over
	 * 300000 bytes or undecodable data. If the download fails, it returns the default product
	 * image from the first non-null target, checked as view, activity, dialog.
	 */
	public Bitmap getImage(String strUrl){
		Bitmap bitMap=null;
		InputStream inputStreamDb;
		
		Log.d("WEI", strUrl+"   @@@@");
		
		
		String directoryName=Environment.getExternalStorageDirectory().toString()+imagePath;	
		File directoryMain=new File(directoryName);
		// The folder must exist before a FileOutputStream can create a file in it.
		if(!directoryMain.exists()){
			directoryMain.mkdirs();
		}
		
		// cached file name is the URL with '/', '.' and ':' replaced by digits
		String strPath=strUrl.replace("/", "1").replace(".", "2").replace(":", "3");
		// decodeFile yields null both for a missing file and for one that cannot be decoded;
		// either case falls through to the network.
		bitMap=BitmapFactory.decodeFile(directoryName+strPath);
		
		if(bitMap==null){
			HttpURLConnection connDb=null;
			try{
				URL imageUrl=new URL(strUrl);
				connDb=(HttpURLConnection)imageUrl.openConnection();
				connDb.setRequestMethod("GET");
				connDb.setConnectTimeout(10000);
				connDb.connect();
				inputStreamDb=connDb.getInputStream();
				byte[] bt = getBytes(inputStreamDb);
				
				// The whole body is already in memory before this limit is checked; oversized
				// images are neither cached on disk nor decoded.
				if(bt.length>300000){
					inputStreamDb.close();
					bitMap=null;
				}
				else{
					// Writes to the imageData field, so it must already be assigned; every start
					// overload does this first.
					imageData.setImageSize(bt.length);
					bitMap=BitmapFactory.decodeByteArray(bt , 0 ,bt.length);
					// Only decodable downloads are saved, so the stored copy is always a PNG that
					// decodeFile can read; PNG is lossless and ignores the quality value.
					if(bitMap!=null){
						File file = new File(directoryName+strPath);
						OutputStream outStream = new FileOutputStream(file);
						try{
							bitMap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
							outStream.flush();
						}finally{
							outStream.close();
						}
					}
					
					inputStreamDb.close();
				}
			}catch(MalformedURLException e){
				e.printStackTrace();
				// Fallback needs a Resources source, taken from whichever target was stored; with
				// none stored, bitMap stays null.
				if(viewRequest!=null){
					bitMap=((BitmapDrawable)viewRequest.getResources().getDrawable(R.drawable.product_default_image)).getBitmap();
				}else if(activityRequest!=null){
					bitMap=((BitmapDrawable)activityRequest.getResources().getDrawable(R.drawable.product_default_image)).getBitmap();
				}else if(dialog!=null){
					bitMap=((BitmapDrawable)dialog.getContext().getResources().getDrawable(R.drawable.product_default_image)).getBitmap();
				}
				System.out.println("無法載入圖片");
			}catch(IOException e){
				e.printStackTrace();
				if(viewRequest!=null){
					bitMap=((BitmapDrawable)viewRequest.getResources().getDrawable(R.drawable.product_default_image)).getBitmap();
				}else if(activityRequest!=null){
					bitMap=((BitmapDrawable)activityRequest.getResources().getDrawable(R.drawable.product_default_image)).getBitmap();
				}else if(dialog!=null){
					bitMap=((BitmapDrawable)dialog.getContext().getResources().getDrawable(R.drawable.product_default_image)).getBitmap();
				}
				System.out.println("無法載入圖片");
			}finally{
				// Runs on success and on both caught exceptions, so the connection is always
				// released.
				if(connDb!=null)
					connDb.disconnect();
			}
		}
		return bitMap;
	}
	
	//確保每張圖片都完整抓到空間內
	private static byte[] getBytes(InputStream is) throws IOException {
		int len;
		int size = 1024;
		byte[] buf;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		buf = new byte[size];
		// Reads in 1024-byte chunks until read returns -1; a 2500-byte body takes three reads
		// (1024, 1024, 452).
		while ((len = is.read(buf, 0, size)) != -1)
		bos.write(buf, 0, len);
		buf = bos.toByteArray();

		return buf;
	}
}
