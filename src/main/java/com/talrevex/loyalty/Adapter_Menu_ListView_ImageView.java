/*
 * List adapter that makes one full-width ImageView per product, showing a fixed background
 * drawable. The row height scales by the rateX value stored in "UserData" preferences. Of the
 * product list it uses only the size.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_Menu_ListView_ImageView extends BaseAdapter {

	private Context mContext;
	private List<Item_ProjectData> product;
	private SharedPreferences mPrefs;
	
	public Adapter_Menu_ListView_ImageView(Context mContext, List<Item_ProjectData> product) {
		this.mContext = mContext;
		this.product = product;
		
		mPrefs = mContext.getSharedPreferences("UserData",Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return product.size();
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
		ImageView imageView = new ImageView(mContext);
		// Height is rateX×305 px, truncated. For rateX 1.5 that is 457; with rateX missing the row
		// height is 0.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,(int)(mPrefs.getFloat("rateX", 0)*305));
		imageView.setLayoutParams(param);
		imageView.setBackgroundResource(R.drawable.test);
		return imageView;
	}
}
