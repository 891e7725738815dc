/*
 * List adapter over one category of listCategorysData, chosen by index intClass, with each row
 * showing a product title. The row count and each row's content both come from that category's
 * project data list.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_MenuSubClass_ListView extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Index into listCategorysData, fixed at construction; an index outside the list makes
	 * getCount and getView throw IndexOutOfBoundsException.
	 */
	private int intClass;
	private List<Item_CategorysData> listCategorysData;
	
	public Adapter_MenuSubClass_ListView(Context mContext, int intClass, List<Item_CategorysData> listCategorysData) {
		this.mContext = mContext;
		this.intClass = intClass;
		this.listCategorysData = listCategorysData;
	}
	
	public int getCount() {
		return listCategorysData.get(intClass).getProjectData().size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = LayoutSet.adapterMenuSubClass(mContext);
		
		TextView textView_Content = (TextView)mView.findViewById(R.id.adapter_menu_textview_subclass);
		// Each element is cast to Item_ProjectData before reading its product title.
		textView_Content.setText(((Item_ProjectData) listCategorysData.get(intClass).getProjectData().get(position)).getProduct_title());
		
		return mView;
	}

}
