/*
 * Supplies gallery cells for a list of home image keys, backed by the shared
 * ImageManager.imageCache. An empty list yields one cell with the default background. A cached
 * entry shows its bitmap, or the default if that bitmap is null. Any other key shows a padded
 * progress animation.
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

public class Adapter_News_Image extends BaseAdapter {
	
	private SharedPreferences mPrefs;
	private Context mContext;
	private List<String> listHomeImage;
	private View view;
	
	public Adapter_News_Image(Context content, List<String> listhomeimage){
		mContext = content;
		listHomeImage = listhomeimage;
		mPrefs = mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
	}  
    
	@Override
	public int getCount() {
		// Reports one cell for an empty list so that the default background is still shown.
		return (listHomeImage.size() == 0)? 1 : listHomeImage.size();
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
		View view = LayoutSet.adapterNewsGallery(mContext);
		ImageView imageview = (ImageView)view.findViewById(R.id.adapter_news_imageview);
		
		// Checked before any get(position), because the placeholder cell has no entry. Non-empty
		// keys, including empty strings, go straight to the cache lookup.
		if(listHomeImage.size() == 0){
        	imageview.setImageResource(R.drawable.activity_default_background);
        }else if(ImageManager.imageCache.containsKey(listHomeImage.get(position))){
        	// Clears padding so the cached bitmap fills the cell.
        	imageview.setPadding(0, 0, 0, 0);
        	if(ImageManager.imageCache.get(listHomeImage.get(position)).getImageBitmap() == null){
        		imageview.setImageResource(R.drawable.activity_default_background);
        	}else{
        		imageview.setImageBitmap(ImageManager.imageCache.get(listHomeImage.get(position)).getImageBitmap());
        	}
        	
        } else{
        	// Centers the spinner with 250 units on each side and 307 above and below, scaled by
        	// rateX. For example, rateX 0.5 gives 125 and 153.
        	imageview.setPadding((int)(250 * mPrefs.getFloat("rateX", 0)), (int)(307 * mPrefs.getFloat("rateX", 0)), 
        			(int)(250 * mPrefs.getFloat("rateX", 0)), (int)(307 * mPrefs.getFloat("rateX", 0)));
        	imageview.setImageResource(R.anim.progress_bar); 
        	final AnimationDrawable animation = (AnimationDrawable) imageview.getDrawable();
            // The animation starts 100 ms after being posted.
            imageview.postDelayed(new Runnable() {
                public void run() { animation.start(); }
            }, 100);
        }
		return view;
	}
}
