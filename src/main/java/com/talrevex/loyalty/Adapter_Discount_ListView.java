/*
 * List adapter for Item_Discount rows. Read status picks the colour set and whether the unread
 * label shows. The type code picks the category text, and for types 1 to 3 the benefit status
 * picks an exchange-state line. Each row view is built fresh from LayoutSet.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevex.dozo.R;

import java.util.List;

public class Adapter_Discount_ListView extends BaseAdapter {

	private Context mContext;

	private List<Item_Discount> listDiscountItem;

	public Adapter_Discount_ListView(Context mContext,
			List<Item_Discount> listDiscountItem) {
		this.mContext = mContext;
		this.listDiscountItem = listDiscountItem;
	}

	public int getCount() {
		return listDiscountItem.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Item_Discount mDiscountItem = listDiscountItem.get(position);
		View mView = LayoutSet.adapterDiscountListView(mContext);



		TextView textView_Title = (TextView) mView
				.findViewById(R.id.adapter_discount_listview_textview_title);
		TextView textView_State = (TextView) mView
				.findViewById(R.id.adapter_discount_listview_textview_state);
		TextView textView_Read = (TextView) mView
				.findViewById(R.id.adapter_discount_listview_textview_read);

		ImageView imageView_Label = (ImageView) mView
				.findViewById(R.id.adapter_discount_listview_imageview_label);
		
		textView_Title.setText(mDiscountItem.getTitle());
		// Only "0" counts as unread; every other value uses the read colours and hides the label.
		if ("0".equals(mDiscountItem.getRead_status())) {
			textView_Title
					.setTextColor(mContext.getResources().getColor(R.color.adapter_discount_listview_textview_title_unread));
			textView_State.setTextColor(mContext.getResources().getColor(R.color.adapter_discount_listview_textview_state_unread));
			textView_Read.setTextColor(mContext.getResources().getColor(R.color.adapter_discount_listview_textview_state_unread));
			imageView_Label.setVisibility(View.VISIBLE);
		} else {
			textView_Title
					.setTextColor(mContext.getResources().getColor(R.color.adapter_discount_listview_textview_title_read));
			textView_State.setTextColor(mContext.getResources().getColor(R.color.adapter_discount_listview_textview_state_read));
			textView_Read.setTextColor(mContext.getResources().getColor(R.color.adapter_discount_listview_textview_state_read));
			imageView_Label.setVisibility(View.GONE);
		}
		// Reset to visible before the type switch; only type 0 hides it again.
		textView_State.setVisibility(View.VISIBLE);
		
		System.out.println(mDiscountItem.getType());
		// The type string is parsed as an int, so a null or non-numeric value throws
		// NumberFormatException. A number outside 0 to 3 leaves the category text and state line
		// as the layout set them.
		switch (Integer.valueOf(mDiscountItem.getType())) {
			case 0:
				textView_State.setVisibility(View.GONE);
				textView_Read.setText("一般訊息");
				break;
			case 1:
				// read:
				// 0未讀
				// 1已讀
				// benefit_status:
				// 1未兌換
				// 2已過期
				// 3已兌換
				// type:
				// 1=折扣卷
				// 2=現金抵用卷
				// 3=贈品兌換卷
				textView_Read.setText("折扣卷");
				// Status 0, or any number not listed, leaves the state text as laid out; the
				// leading spaces indent it past the category text.
				switch (Integer.valueOf(mDiscountItem.getBenefit_status())) {
					case 0:
						break;
					case 1:
						textView_State.setText("     兌換狀態：未兌換");
						break;
					case 2:
						textView_State.setText("     兌換狀態：已過期");
						break;
					case 3:
						textView_State.setText("     兌換狀態：已兌換");
						break;
				}
				break;
			// Uses the same benefit-status mapping as case 1, only with the cash-voucher category
			// text.
			case 2:
				textView_Read.setText("現金抵用卷");
				switch (Integer.valueOf(mDiscountItem.getBenefit_status())) {
					case 0:
						break;
					case 1:
						textView_State.setText("     兌換狀態：未兌換");
						break;
					case 2:
						textView_State.setText("     兌換狀態：已過期");
						break;
					case 3:
						textView_State.setText("     兌換狀態：已兌換");
						break;
				}
				break;
			// Uses the same benefit-status mapping as case 1, only with the gift-voucher category
			// text.
			case 3:
				textView_Read.setText("贈品兌換卷");
				switch (Integer.valueOf(mDiscountItem.getBenefit_status())) {
					case 0:
						break;
					case 1:
						textView_State.setText("     兌換狀態：未兌換");
						break;
					case 2:
						textView_State.setText("     兌換狀態：已過期");
						break;
					case 3:
						textView_State.setText("     兌換狀態：已兌換");
						break;
				}
				break;
		}
		return mView;
	}
}
