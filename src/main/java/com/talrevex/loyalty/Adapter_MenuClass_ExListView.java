/*
 * Feeds an ExpandableListView one group row for each Item_CategorysData in the given list and
 * shows its title. Every group reports zero children, so the child methods return empty values and
 * no child rows appear. The list is kept by reference, so changes to it show once the adapter is
 * notified.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talrevex.dozo.R;

import java.util.List;

/**
 * 菜單模式 1 的分類列表
 */
public class Adapter_MenuClass_ExListView extends BaseExpandableListAdapter {
	
	private Context mContext;
	private List<Item_CategorysData> listCategorysData;
	
	public Adapter_MenuClass_ExListView(Context context, List<Item_CategorysData> listCategorysData){
		mContext = context;
		this.listCategorysData = listCategorysData;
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
		return listCategorysData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listCategorysData.size();
	}

	/**
	 * Ids are positions and hasStableIds is false, so an item's id shifts when the list is
	 * reordered.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Builds a new row from LayoutSet.adapterClassListView on every call and colours the title
	 * with the open or closed colour resource, depending on whether the group is expanded.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutSet.adapterClassListView(mContext);
		TextView textview = (TextView) view.findViewById(R.id.adapter_menu_exlistview_textview_class);
		
		if(isExpanded) {
			textview.setTextColor(mContext.getResources().getColor(R.color.adapter_menu_exlistview_textview_class_open_mode));
		} else {
			textview.setTextColor(mContext.getResources().getColor(R.color.adapter_menu_exlistview_textview_class_close_mode));
		}
		textview.setText(listCategorysData.get(groupPosition).getTitle());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
