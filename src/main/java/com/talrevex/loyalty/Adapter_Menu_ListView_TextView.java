/*
 * Builds the rows of an expandable menu list, with one group row per Item_ProjectData. Groups have
 * no children. Each row is styled by its expanded state: an expanded row gets the highlighted
 * background and shows the info image, and a collapsed row hides it. Tapping that image opens
 * either the in-app explanation screen or the product's link. Horizontal padding scales by the
 * "rateX" float stored in the "UserData" preferences.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevex.dozo.R;

import java.util.List;

/**
 * Adapter whose groups are the products. getChildrenCount returns 0, so the child methods only
 * return placeholder values.
 */
public class Adapter_Menu_ListView_TextView extends BaseExpandableListAdapter {
	
	private SharedPreferences mPrefs;
	private Context mContext;
	private List<Item_ProjectData> product;
	
	public Adapter_Menu_ListView_TextView(Context context, List<Item_ProjectData> productaux){
		mContext = context;
		product = productaux;
		mPrefs = mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A group is identified only by its position, so its id and its item are both the index.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return product.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Item_ProjectData projectData = product.get(groupPosition);
		// Inflates a fresh row on every call instead of reusing convertView, so each state branch
		// below starts from the layout defaults.
		View view = View.inflate(mContext, R.layout.adapter_menu_listview_textview, null);
		TextView textview = (TextView) view.findViewById(R.id.adapter_MenuListView_TextView);
		ImageView menu_image = (ImageView) view.findViewById(R.id.adapter_menuimage);
		
		// Padding is 15 units scaled by rateX and truncated to int, for example rateX 1.5 gives
		// 22. If rateX was never stored it reads as 0, so there is no padding.
		textview.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)), 0, (int)(15 * mPrefs.getFloat("rateX", 0)), 0);
		// isExpanded comes from the list view, so a row restyles itself each time its group is
		// opened or closed.
		if(isExpanded == true) {
			textview.setBackgroundResource(R.drawable.selected_menu_cell_image);
			menu_image.setVisibility(View.VISIBLE);
			menu_image.setPadding(0, 0, (int)(15 * mPrefs.getFloat("rateX", 0)), 0);
            textview.setTextColor(mContext.getResources().getColor(R.color.adapter_menu_exlistview_textview_class_open_mode));
        } else {
        	menu_image.setVisibility(View.GONE);
        	textview.setBackgroundResource(R.drawable.menu_cell_image);
        	// Collapsed rows drop any compound drawables from the text view.
        	textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textview.setTextColor(mContext.getResources().getColor(R.color.adapter_menu_exlistview_textview_class_close_mode));
        }
		
		textview.setTextSize(16);
		textview.setText(projectData.getProduct_title());
		
		// The listener captures the final groupPosition and reads the product again when clicked,
		// so it uses the list contents at click time.
		menu_image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				
				// An empty link sends the product serial number to Activity_Menu_Explain. Any
				// other link is parsed as a URI and opened with the VIEW action.
				if("".equals(product.get(groupPosition).getProduct_link())){
					Bundle bundle = new Bundle();
					bundle.putString("product_sn", product.get(groupPosition).getProduct_sn());
					mIntent.putExtras(bundle);
					mIntent.setClass(mContext, Activity_Menu_Explain.class);
				} else {
					mIntent.setAction("android.intent.action.VIEW");
					mIntent.setData(Uri.parse(product.get(groupPosition).getProduct_link()));
				}
				mContext.startActivity(mIntent);
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they shift whenever the list changes and are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
