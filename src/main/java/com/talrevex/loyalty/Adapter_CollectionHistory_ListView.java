/*
 * List adapter that shows one Item_History per row. Each row is built fresh from LayoutSet, and
 * its title prefix depends on whether the entry is active. getItem and getItemId both return the
 * position, not the item.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_CollectionHistory_ListView extends BaseAdapter {

	private Context mContext;
	private List<Item_History> listHistory;

	public Adapter_CollectionHistory_ListView(Context mContext,
			List<Item_History> listHistory) {
		this.mContext = mContext;
		this.listHistory = listHistory;
	}

	public int getCount() {
		return listHistory.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row view.
		View mView = LayoutSet.adapterCollectionHistory(mContext);
		
		TextView textView_Title = (TextView)mView.findViewById(R.id.adapter_collection_history_textview_title);
		TextView textView_Time = (TextView)mView.findViewById(R.id.adapter_collection_history_textview_time);
		TextView textView_Point = (TextView)mView.findViewById(R.id.adapter_collection_history_textview_point);
		
		// Only the exact string "1" gives the latest-campaign label; any other value, null
		// included, gives the record label.
		if("1".equals(listHistory.get(position).getActive())) {
			textView_Title.setText("最新集點活動："+listHistory.get(position).getTitle());
		} else {
			textView_Title.setText("集點紀錄："+listHistory.get(position).getTitle());
		}
		// Produces text such as "活動期間：start ~ end" from the two date strings as stored.
		textView_Time.setText("活動期間："+listHistory.get(position).getStartDate()+" ~ "+listHistory.get(position).getEndDate());
		// Shows left points and exchange count side by side, separated by two spaces.
		textView_Point.setText("集點數："+listHistory.get(position).getLeftPoints()+"  兌換次數："+listHistory.get(position).getExchangeTimes());
		
		return mView;
	}
}
