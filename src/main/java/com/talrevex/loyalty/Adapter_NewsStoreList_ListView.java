/*
 * Fills a store list in which row 0 is a full-width title banner and every later row is a store
 * with an optional distance, a name with a decorated title, and a photo. The constructor reads two
 * display settings from the "ap" properties, with keys prefixed by the FacebookId value minus
 * "_Test". The distance shows only when that setting and the caller's gps_state are both true.
 * Photos come from the shared ImageManager.imageCache, with a default image or a progress
 * animation as fallbacks.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.function.ImageManager;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_NewsStoreList_ListView extends BaseAdapter {

	private Context mContext;
	private List<Item_Store> listStore;
	private SharedPreferences mPrefs;
	/**
	 * Chooses where the stores_title drawable goes on each name: 0 is the background, 1 top, 2
	 * bottom, 3 left and 4 right.
	 */
	private int intTextIcon;
	private boolean distance_state, gps_state;
	
    public Adapter_NewsStoreList_ListView(Context content, List<Item_Store> liststore, boolean gps_state){
		mContext = content;
		listStore = liststore;
		this.gps_state = gps_state;
		mPrefs = mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		// For example, a FacebookId of "123_Test" becomes "123", so the key read next is
		// "123_NewsStoreList_TextViewIcon".
		String strFbId = PropertiesUtil.getProperties("ap", "FacebookId").replace("_Test", "");
		// Integer.valueOf throws NumberFormatException if this property is not a whole number, so
		// a bad value stops the adapter from being built.
		intTextIcon = Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId + "_NewsStoreList_TextViewIcon"));
		// Boolean.valueOf returns true only for "true", ignoring case. Any other value hides
		// distances.
		distance_state = Boolean.valueOf(PropertiesUtil.getProperties("ap", strFbId + "_StoreListDistance"));
	}  
    
	@Override
	public int getCount() {
		return listStore.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutSet.adapterNewsStoreListListView(mContext);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.adapter_news_storelist_layout);
		ImageView imageview_photo = (ImageView) view.findViewById(R.id.adapter_news_storelist_imageview_photo),
		          imageview_arrow = (ImageView) view.findViewById(R.id.adapter_news_storelist_imageview_arrow);
		TextView textview_distance = (TextView) view.findViewById(R.id.adapter_news_storelist_textview_distance),
				 textview_name = (TextView) view.findViewById(R.id.adapter_news_storelist_textview_name);
		
		// The first entry is a heading, not a store. Its photo, distance and arrow are hidden, and
		// its background is the brand image.
		if(position == 0){
			imageview_photo.setVisibility(View.GONE);
			textview_distance.setVisibility(View.GONE);
			// The name view is removed and added back with MATCH_PARENT params, which drops its
			// layout rules so the centered title fills the whole row.
			layout.removeView(textview_name);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
			textview_name.setGravity(Gravity.CENTER);
			layout.addView(textview_name, params);
			textview_name.setText(listStore.get(position).getTitle());
			textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			layout.setBackgroundResource(R.drawable.brand_introduction);
			imageview_arrow.setVisibility(View.GONE);
		}else{
			// The distance text is shown only when both the configured setting and the GPS flag
			// passed by the caller are on.
			if(distance_state && gps_state){
				textview_distance.setText(listStore.get(position).getDistance());
			}else{
				textview_distance.setVisibility(View.GONE);
			}
			textview_name.setText(listStore.get(position).getTitle());
			layout.setBackgroundResource(R.drawable.stores_cell_line);
			// A value outside 0 to 4 matches no case, so the name gets no decoration.
			switch(intTextIcon){
			case 0: textview_name.setBackgroundResource(R.drawable.stores_title); break;
			case 1: textview_name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stores_title, 0, 0); break;
			case 2: textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.stores_title); break;
			case 3: textview_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stores_title, 0, 0, 0); break;
			case 4: textview_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stores_title, 0); break;
			}
			
			// An empty image key goes straight to the default store picture without a cache
			// lookup.
			if("".equals(listStore.get(position).getImage())){
				imageview_photo.setImageResource(R.drawable.stores_default);
			}else if(ImageManager.imageCache.containsKey(listStore.get(position).getImage())){
				imageview_photo.setPadding(0, 0, 0, 0);
				if(ImageManager.imageCache.get(listStore.get(position).getImage()).getImageBitmap() == null){
					imageview_photo.setImageResource(R.drawable.stores_default);
				}else{
					imageview_photo.setImageBitmap(ImageManager.imageCache.get(listStore.get(position).getImage()).getImageBitmap());
				}
			}else{
				// The spinner is inset 76 units on each side and 34 above and below, scaled by
				// rateX. For example, rateX 1.0 gives 76 and 34.
				imageview_photo.setPadding((int)(76 * mPrefs.getFloat("rateX", 0)), (int)(34 * mPrefs.getFloat("rateX", 0)), 
						(int)(76 * mPrefs.getFloat("rateX", 0)), (int)(34 * mPrefs.getFloat("rateX", 0)));
				imageview_photo.setImageResource(R.anim.progress_bar); 
	        	final AnimationDrawable animation = (AnimationDrawable) imageview_photo.getDrawable();
	            // The progress animation starts 100 ms after being posted to the view.
	            imageview_photo.postDelayed(new Runnable() {
	                public void run() { animation.start(); }
	            }, 100);
			}
		}
		return view;
	}

}
