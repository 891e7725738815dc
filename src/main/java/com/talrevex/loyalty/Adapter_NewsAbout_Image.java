/*
 * Supplies gallery cells for a list of image keys, usually URLs, backed by the shared
 * ImageManager.imageCache. A cell shows the default picture when the list is empty, when the key
 * is empty, or when the cached entry has no bitmap. A cached bitmap is shown as is. A key not yet
 * in the cache shows a padded progress animation until the gallery redraws.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.function.ImageManager;
import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_NewsAbout_Image extends BaseAdapter {

	private SharedPreferences mPrefs;
	private Context mContext;
	private List<String> listStoreImage;
	private View view;
	
    public Adapter_NewsAbout_Image(Context Content, List<String> liststoreimage){
		mContext = Content;
		listStoreImage = liststoreimage;
		mPrefs = mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
	}  
    
	@Override
	public int getCount() {
		// An empty list still reports one cell, so the gallery shows a single default picture
		// instead of nothing.
		return (listStoreImage.size() == 0) ? 1 : listStoreImage.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Builds a new cell each time through LayoutSet and ignores convertView.
		View view = LayoutSet.adapterNewsAboutGallery(mContext);
		ImageView imageview = (ImageView)view.findViewById(R.id.adapter_news_about_imageview);
		
		// The size check must come first, because the single placeholder cell has no list entry to
		// read.
		if(listStoreImage.size() == 0){
        	imageview.setImageResource(R.drawable.default_picture);
        }else if("".equals(listStoreImage.get(position))){
        	imageview.setImageResource(R.drawable.default_picture);
        }else if(ImageManager.imageCache.containsKey(listStoreImage.get(position))){
        	// Clears any padding set earlier so a loaded bitmap fills the cell.
        	imageview.setPadding(0, 0, 0, 0);
        	if(ImageManager.imageCache.get(listStoreImage.get(position)).getImageBitmap() == null){
        		imageview.setImageResource(R.drawable.default_picture);
        	}else{
        		imageview.setImageBitmap(ImageManager.imageCache.get(listStoreImage.get(position)).getImageBitmap());
        	}
        	
        } else{
        	// Shrinks the spinner into the cell center: 250 units on each side and 132 above and
        	// below, scaled by rateX. For example, rateX 0.5 gives 125 and 66.
        	imageview.setPadding((int)(250 * mPrefs.getFloat("rateX", 0)), (int)(132 * mPrefs.getFloat("rateX", 0)), 
        			(int)(250 * mPrefs.getFloat("rateX", 0)), (int)(132 * mPrefs.getFloat("rateX", 0)));
        	imageview.setImageResource(R.anim.progress_bar); 
        	final AnimationDrawable animation = (AnimationDrawable) imageview.getDrawable();
            // The animation is started 100 ms after posting rather than right away.
            imageview.postDelayed(new Runnable() {
                public void run() { animation.start(); }
            }, 100);
        }
		return view;
	}
}
