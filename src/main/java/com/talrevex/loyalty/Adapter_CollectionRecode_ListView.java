/*
 * List adapter for Item_Collection rows. Each row shows a gift title and a photo taken from
 * ImageManager.imageCache by image URL. Until the image is cached, the photo slot shows a padded,
 * animated progress drawable. The title colour and a label depend on whether the exchange date
 * reads as unexchanged.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.function.ImageManager;
import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_CollectionRecode_ListView extends BaseAdapter {

	private Context mContext;
	private List<Item_Collection> listCollection;
	
	/**
	 * Holds the "UserData" preferences, from which the rateX scale factor is read for padding.
	 */
	private SharedPreferences mPrefs;
	
	public Adapter_CollectionRecode_ListView(Context mContext,
			List<Item_Collection> listCollection) {
		this.mContext = mContext;
		this.listCollection = listCollection;
		
		mPrefs = mContext.getSharedPreferences("UserData",Context.MODE_PRIVATE);
	}

	public int getCount() {
		return listCollection.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = LayoutSet.adapterCollectionRecode(mContext);
		
		ImageView imageView_Photo = (ImageView)mView.findViewById(R.id.adapter_collection_recode_imageview_photo);
		ImageView imageview_label = (ImageView)mView.findViewById(R.id.adapter_collection_recode_imageView_label);
		TextView textView_Name = (TextView)mView.findViewById(R.id.adapter_collection_recode_textview);
		
		// The cache is keyed by the item's image URL; on a hit the bitmap is shown with no
		// padding.
		if(ImageManager.imageCache.containsKey(listCollection.get(position).getImageUrl())) {
			imageView_Photo.setPadding(0, 0, 0, 0);
			imageView_Photo.setImageDrawable(new BitmapDrawable(ImageManager.imageCache.get(listCollection.get(position).getImageUrl()).getImageBitmap()));
		} else {
			// Padding is rateX×20 on the sides and rateX×5 on top and bottom. For rateX 1.5 that
			// is 30 and 7, since the int cast drops the .5. With rateX missing, all padding is 0.
			imageView_Photo.setPadding((int)(mPrefs.getFloat("rateX", 0)*20), (int)(mPrefs.getFloat("rateX", 0)*5), (int)(mPrefs.getFloat("rateX", 0)*20), (int)(mPrefs.getFloat("rateX", 0)*5));
			imageView_Photo.setImageResource(R.anim.progress_bar);
			// The cast holds because R.anim.progress_bar is set as this ImageView's drawable just
			// above.
			final AnimationDrawable animation = (AnimationDrawable)imageView_Photo.getDrawable();
			// The animation is started through a delayed post rather than directly, 100 ms after
			// this call.
			imageView_Photo.postDelayed(new Runnable(){public void run(){animation.start();}},100);	// 延遲0.1秒後開始動畫
		}
		textView_Name.setText(listCollection.get(position).getGiftTitle());

		// The exchange date field holds the literal "未兌換" for unexchanged gifts; only then is the
		// label shown.
		if("未兌換".equals(listCollection.get(position).getExchangeDate())) {
			textView_Name.setTextColor(mContext.getResources().getColor(R.color.adapter_collection_recode_textview_unex));
			imageview_label.setVisibility(View.VISIBLE);
		}
		else {
			textView_Name.setTextColor(mContext.getResources().getColor(R.color.adapter_collection_recode_textview_ex));
			imageview_label.setVisibility(View.GONE);
		}
		
		return mView;
	}
}
