/*
 * Builds the app's screens, dialogs and list rows with sizes fitted to the device. Each public
 * static method inflates one layout resource with no parent, finds its child views by id, and
 * overwrites widths, heights and padding. Each of those values is a fixed design number multiplied
 * by one of two floats, "rateX" or "rateY", read from the private "UserData" SharedPreferences.
 * The root view is then returned for the caller to attach. Text sizes are set to fixed sp values,
 * and many screens also pick a title-bar drawable and an icon placement from resources or
 * PropertiesUtil. The class keeps no state and every call rereads the preferences, so both factors
 * must be stored before the first call; until then getFloat returns 0 and every scaled size
 * collapses to 0.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;

/**
 * 版面設定檔 
 * 
 */
public class LayoutSet {
	
	/**
	 * <pre>
	 * 客戶所在列表 dialog_member_location
	 * </pre>
	 */
	public static View dialogMemberLocation(Context mContext){
		// Opened in MODE_PRIVATE on the shared "UserData" file. Each getFloat below reads the
		// stored factor again, with 0 as the fallback, so a missing "rateX" or "rateY" makes every
		// product in this method 0.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		// Inflating with a null root returns a detached tree that the caller must place in a
		// dialog or window. Only the root loses its XML layout params; child views keep the params
		// made by their parents, so the getLayoutParams() calls below are on children and can be
		// changed in place before the first layout pass.
		View 	view 		= View.inflate(mContext, R.layout.dialog_member_location, null);
		
		RelativeLayout layoutContent = (RelativeLayout)view.findViewById(R.id.dialog_memberlocation_layout);
		RelativeLayout layoutButton = (RelativeLayout)view.findViewById(R.id.dialog_memberlocation_layout_button);
		Button buttonCheck = (Button)view.findViewById(R.id.dialog_memberlocation_button_check);
		Button buttonCancel = (Button)view.findViewById(R.id.dialog_memberlocation_button_cancel);
		
		// A design height of 437 scaled by the vertical factor; the int cast truncates, so with
		// rateY 1.25 the result is 546.25, stored as 546.
		layoutContent.getLayoutParams().height 		= (int)(437 * mPrefs.getFloat("rateY", 0));
		
		// setPadding takes left, top, right, bottom. Here horizontal sides use rateX and vertical
		// sides use rateY, so with rateX 1.5 and rateY 2 the padding becomes 30, 100, 30, 20.
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(50 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)));
		// 0 times any factor is 0, so this row's left and right padding are always zero. Only the
		// top and bottom follow rateY.
		layoutButton.setPadding(	(int)(0 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)),
									(int)(0 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// Both sides of the button use rateX, which keeps the 177:67 shape on any screen; with
		// rateX 2 the button is 354 by 134 instead of being stretched by a different vertical
		// factor.
		buttonCheck.getLayoutParams().width 		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonCheck.getLayoutParams().height 		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		buttonCancel.getLayoutParams().width 		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonCancel.getLayoutParams().height 		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// The caller receives the fully sized tree and is responsible for any listeners on the two
		// buttons found above.
		return view;
	}
	
	/**
	 * <pre>
	 * 客戶生日列表 dialog_member_birthday
	 * </pre>
	 */
	public static View dialogMemberBirthDay(Context mContext){
		// Follows the same steps as the location dialog but uses the birthday layout and its own
		// ids, so a change to one dialog's sizes does not carry over to the other.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.dialog_member_birthday, null);
		
		RelativeLayout layoutContent = (RelativeLayout)view.findViewById(R.id.dialog_member_layout);
		RelativeLayout layoutButton = (RelativeLayout)view.findViewById(R.id.dialog_member_layout_button);
		Button buttonCheck = (Button)view.findViewById(R.id.dialog_member_button_check);
		Button buttonCancel = (Button)view.findViewById(R.id.dialog_member_button_cancel);
		
		// This height is multiplied by rateX, not rateY. With rateX 1.5 and rateY 2 it comes to
		// 655, where the location dialog's 437*rateY would give 874.
		layoutContent.getLayoutParams().height 		= (int)(437 * mPrefs.getFloat("rateX", 0));
		
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(50 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)));
		// Literal zeros give the same result as 0*rateX; only the 10-unit top and bottom gaps
		// change with rateY.
		layoutButton.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)),
									0, (int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// Check and cancel share the 177 by 67 design size, and both are scaled by rateX only, so
		// they stay identical in size.
		buttonCheck.getLayoutParams().width 		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonCheck.getLayoutParams().height 		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		buttonCancel.getLayoutParams().width 		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonCancel.getLayoutParams().height 		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		
		// Returned detached like the other dialog builders; the caller attaches it and wires the
		// buttons.
		return view;
	}
	
	/**
	 * <pre>
	 * 集點兌換結束 dialog_collection_exchangefinished
	 * </pre>
	 */
	public static View dialogCollectionExchangeFinished(Context mContext){
		// Sizes the exchange-finished dialog, combining scaled padding with fixed text sizes for
		// its title, two content lines, two code captions and the close button.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.dialog_collection_exchangefinished, null);
		
		// The content container is a LinearLayout in this layout; the cast throws
		// ClassCastException if the XML root under that id is another type.
		LinearLayout layoutContext = (LinearLayout)view.findViewById(R.id.dialog_collection_exchangefinished_layout);
		TextView textViewTitle	 = (TextView)view.findViewById(R.id.dialog_collection_exchangefinished_textview_title);
		TextView textViewContext1 	 = (TextView)view.findViewById(R.id.dialog_collection_exchangefinished_textview_content1);
		TextView textViewContext2 	 = (TextView)view.findViewById(R.id.dialog_collection_exchangefinished_textview_content2);
		ImageView imageViewCode1 	 = (ImageView)view.findViewById(R.id.dialog_collection_exchangefinished_imageview1);
		TextView textViewCode1 	 = (TextView)view.findViewById(R.id.dialog_collection_exchangefinished_textview1);
		TextView textViewCode2 	 = (TextView)view.findViewById(R.id.dialog_collection_exchangefinished_textview2);
		
		RelativeLayout layoutButton = (RelativeLayout)view.findViewById(R.id.dialog_collection_exchangefinished_layout_button);
		Button buttonClose = (Button)view.findViewById(R.id.dialog_collection_exchangefinished_button_clock);
		
		// Content padding is 10 units horizontally and 20 vertically, so with rateX 1 and rateY
		// 1.5 it becomes 10, 30, 10, 30.
		layoutContext.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)),
				(int)(20 * mPrefs.getFloat("rateY", 0)),
				(int)(10 * mPrefs.getFloat("rateX", 0)),
				(int)(20 * mPrefs.getFloat("rateY", 0)));
		
		// Only the top gap above the button row is set; the other three sides are forced to 0,
		// which replaces any padding defined in the XML.
		layoutButton.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)), 0, 0);
		
		// Padding on an ImageView shrinks the drawing area and pushes the image down by 15*rateY,
		// separating it from the text above.
		imageViewCode1.setPadding(0, (int)(15 * mPrefs.getFloat("rateY", 0)), 0, 0);
		
		// The close button uses the same 177 by 67 design size as the other dialogs' buttons,
		// scaled by rateX on both sides.
		buttonClose.getLayoutParams().width 		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonClose.getLayoutParams().height 		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// TextView.setTextSize(float) uses sp, so these sizes are not multiplied by rateX or
		// rateY; they follow the system font scale and density instead. The title gets 20 and body
		// text 16.
		textViewTitle.setTextSize(20);
		textViewContext1.setTextSize(16);
		textViewContext2.setTextSize(16);
		buttonClose.setTextSize(16);
		
		// The two code captions match the body text size, so every text in this dialog except the
		// title is 16sp.
		textViewCode1.setTextSize(16);
		textViewCode2.setTextSize(16);
		
		return view;
	}
	
	/**
	 * <pre>
	 * 集點顯示會員編號 dialog_collection_membernumber
	 * </pre>
	 */
	public static View dialogCollectionMemberNumber(Context mContext){
		// Sizes the member-number dialog: padding on the content and barcode blocks, fixed text
		// sizes, and a scaled confirm button.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.dialog_collection_membernumber, null);
		
		LinearLayout layoutContext = (LinearLayout)view.findViewById(R.id.dialog_collection_membernumber_layout_context);
		LinearLayout layoutBarcoed = (LinearLayout)view.findViewById(R.id.dialog_collection_membernumber_layout_barcode);
		TextView textViewTitle	 = (TextView)view.findViewById(R.id.dialog_collection_membernumber_textview_title);
		TextView textViewContext 	 = (TextView)view.findViewById(R.id.dialog_collection_membernumber_textview_content);
		TextView textViewBarcode 	 = (TextView)view.findViewById(R.id.dialog_collection_membernumber_textview_barcode);
		Button buttonClick = (Button)view.findViewById(R.id.dialog_collection_membernumber_button_check);
		
		// An even 10-unit frame around the content; with rateX 2 and rateY 1.5 the padding is 20,
		// 15, 20, 15.
		layoutContext.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)),
								(int)(10 * mPrefs.getFloat("rateY", 0)),
								(int)(10 * mPrefs.getFloat("rateX", 0)),
								(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// Title 20sp and content and button 16sp, matching the exchange-finished dialog's text
		// sizes.
		textViewTitle.setTextSize(20);
		textViewContext.setTextSize(16);
		buttonClick.setTextSize(16);
		
		// Only vertical padding around the barcode block, so the barcode keeps the full width of
		// its parent.
		layoutBarcoed.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)), 
									0, (int)(10 * mPrefs.getFloat("rateY", 0)));
		
		textViewBarcode.setTextSize(16);
		
		// The confirm button is scaled like the other dialogs' buttons, so with rateX 1.5 it
		// measures 265 by 100 after truncation from 265.5 and 100.5.
		buttonClick.getLayoutParams().width 		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonClick.getLayoutParams().height 		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		
		return view;
	}
	
	/**
	 * <pre>
	 * 集點功能選項 dialog_collection_function
	 * </pre>
	 */
	public static View dialogCollectionFunction(Context mContext){
		// Sizes the five-button collection menu; all its buttons share one design size, and the
		// panel's width and height are scaled separately.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.dialog_collection_function, null);
		
		LinearLayout layoutContent = (LinearLayout)view.findViewById(R.id.dialog_collection_layout_function);
		Button buttonCollection = (Button)view.findViewById(R.id.dialog_collection_button_collection);
		Button buttonUpdate = (Button)view.findViewById(R.id.dialog_collection_button_update);
		Button buttonRecode = (Button)view.findViewById(R.id.dialog_collection_button_recode);
		Button buttonHistory = (Button)view.findViewById(R.id.dialog_collection_button_history);
		Button buttonCancel = (Button)view.findViewById(R.id.dialog_collection_button_cancel);
		
		// Each of the five buttons gets 16sp text before any sizing; the order of these calls
		// against the size changes below does not affect the result.
		buttonCollection.setTextSize(16);
		buttonUpdate.setTextSize(16);
		buttonRecode.setTextSize(16);
		buttonHistory.setTextSize(16);
		buttonCancel.setTextSize(16);
		
		// The panel width follows rateX and its height follows rateY, so its shape can change with
		// the screen: with rateX 1.5 and rateY 1.2 it becomes 750 by 480.
		layoutContent.getLayoutParams().width 		= (int)(500 * mPrefs.getFloat("rateX", 0));
		layoutContent.getLayoutParams().height 		= (int)(400 * mPrefs.getFloat("rateY", 0));
		// Inner padding is 20 horizontally and 10 vertically, each on its own axis factor.
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// Every button is 210 by 80 scaled by rateX alone, so the buttons keep their shape even
		// when the panel height follows rateY.
		buttonCollection.getLayoutParams().width 		= (int)(210 * mPrefs.getFloat("rateX", 0));
		buttonCollection.getLayoutParams().height 		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
		buttonUpdate.getLayoutParams().width 		= (int)(210 * mPrefs.getFloat("rateX", 0));
		buttonUpdate.getLayoutParams().height 		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
		buttonRecode.getLayoutParams().width 		= (int)(210 * mPrefs.getFloat("rateX", 0));
		buttonRecode.getLayoutParams().height 		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
		buttonHistory.getLayoutParams().width 		= (int)(210 * mPrefs.getFloat("rateX", 0));
		buttonHistory.getLayoutParams().height 		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
		buttonCancel.getLayoutParams().width 		= (int)(210 * mPrefs.getFloat("rateX", 0));
		buttonCancel.getLayoutParams().height 		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
		return view;
	}
	
	/**
	 * <pre>
	 * 折價li ListView 畫面 adapter_discount_listview.xml
	 * </pre>
	 */
	public static View adapterDiscountListView(Context mContext){
		// Builds one row of the discount list. Each call inflates a new row and rereads the
		// factors, so the cost grows with the number of rows created.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.adapter_discount_listview, null);
		
		RelativeLayout layoutContent = (RelativeLayout)view.findViewById(R.id.adapter_discount_listview_layout);
		ImageView imageViewArrow = (ImageView)view.findViewById(R.id.adapter_discount_listview_imageview_arrow);
		TextView textViewTitle = (TextView)view.findViewById(R.id.adapter_discount_listview_textview_title);
		ImageView imageViewLabel = (ImageView)view.findViewById(R.id.adapter_discount_listview_imageview_label);
		
		// The row height uses rateX like every list row in this class, so with rateX 1.5 all rows
		// are 180 tall.
		layoutContent.getLayoutParams().height = (int)(120 * mPrefs.getFloat("rateX", 0));
		// Left padding is 30 and right padding is 20, scaled by rateX. Top and bottom are 0 so the
		// fixed row height is not reduced.
		layoutContent.setPadding((int)(30 * mPrefs.getFloat("rateX", 0)),
								 0,
								 (int)(20 * mPrefs.getFloat("rateX", 0)),
								 0);
		
		// The arrow is a 50-unit square; scaling both sides by rateX keeps it square.
		imageViewArrow.getLayoutParams().width = (int)(50 * mPrefs.getFloat("rateX", 0));
		imageViewArrow.getLayoutParams().height = (int)(50 * mPrefs.getFloat("rateX", 0));
		
		// The label image is a 100-unit square, twice the arrow's design size on every screen.
		imageViewLabel.getLayoutParams().width = (int)(100 * mPrefs.getFloat("rateX", 0));
		imageViewLabel.getLayoutParams().height = (int)(100 * mPrefs.getFloat("rateX", 0));
		
		// The row's only text is 16sp, the same size as the other list rows.
		textViewTitle.setTextSize(16);
		
		return view;
	}
	
	/**
	 * <pre>
	 * 集點兌換 ListView 畫面 adapter_collectionrecode_listview.xml
	 * </pre>
	 */
	public static View adapterCollectionRecode(Context mContext){
		// Builds one row of the point-exchange list with a photo, an arrow and a name.
		final SharedPreferences	mPrefs				= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 		view 			= View.inflate(mContext, R.layout.adapter_collectionrecode_listview, null);
		
		RelativeLayout layoutContext 	= (RelativeLayout)view.findViewById(R.id.adapter_collection_recode_layout_context);
		ImageView mImageView 			= 	(ImageView)view.findViewById(R.id.adapter_collection_recode_imageview_photo);
		ImageView mImageViewArrow 		= (ImageView)view.findViewById(R.id.adapter_collection_recode_imageView_arrow);
		TextView textViewName 			= (TextView)view.findViewById(R.id.adapter_collection_recode_textview);
		
		// Same 120-unit row height as the other lists, with 10-unit side padding and none
		// vertically.
		layoutContext.getLayoutParams().height = (int)(120 * mPrefs.getFloat("rateX", 0));
		layoutContext.setPadding(	(int)(10 * mPrefs.getFloat("rateX", 0)),
								0,
								(int)(10 * mPrefs.getFloat("rateX", 0)),
								0);
		
		
		// The photo keeps its 142:80 shape because both sides use rateX; with rateX 2 it is 284 by
		// 160.
		mImageView.getLayoutParams().width = (int)(142 * mPrefs.getFloat("rateX", 0));
		mImageView.getLayoutParams().height = (int)(80 * mPrefs.getFloat("rateX", 0));

		// The arrow uses the shared 50-unit square.
		mImageViewArrow.getLayoutParams().width = (int)(50 * mPrefs.getFloat("rateX", 0));
		mImageViewArrow.getLayoutParams().height = (int)(50 * mPrefs.getFloat("rateX", 0));
		
		textViewName.setTextSize(16);
		
		return view;
	}
	
	/**
	 * <pre>
	 * 集點紀錄 Listview 畫面 adapter_collectionhistory_listview.xml
	 * </pre>
	 */
	public static View adapterCollectionHistory(Context mContext){
		// Builds one row of the point-history list, which has three text fields and no images.
		final SharedPreferences	mPrefs				= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 		view 			= View.inflate(mContext, R.layout.adapter_collectionhistory_listview, null);
		
		RelativeLayout layoutContent 	= (RelativeLayout)view.findViewById(R.id.adapter_collection_history_layout_content);
		TextView textViewTitle 			= (TextView)view.findViewById(R.id.adapter_collection_history_textview_title);
		TextView textViewTime 			= (TextView)view.findViewById(R.id.adapter_collection_history_textview_time);
		TextView textViewPoint 			= (TextView)view.findViewById(R.id.adapter_collection_history_textview_point);
		
		// Row height 120 and side padding 20, all scaled by rateX; with rateX 1.5 the height is
		// 180 and the padding 30.
		layoutContent.getLayoutParams().height = (int)(120 * mPrefs.getFloat("rateX", 0));
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									0,
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									0);
		
		// Title, time and point texts all use 16sp, so none of them is emphasised by size.
		textViewTitle.setTextSize(16);
		textViewTime.setTextSize(16);
		textViewPoint.setTextSize(16);
		
		return view;
	
	}
	
	/**
	 * <pre>
	 * 菜單列表 第二層ListView 畫面 adapter_subclasslistview.xml
	 * </pre>
	 */
	public static View adapterMenuSubClass(Context mContext){
		// Builds one row of the second-level menu list: one text and one arrow.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 		view 			= View.inflate(mContext, R.layout.adapter_subclasslistview, null);
		
		RelativeLayout layoutContent 	= 	(RelativeLayout)view.findViewById(R.id.adapter_menu_listview_layout_subclass);
		ImageView imageViewArrow 			= (ImageView)view.findViewById(R.id.adapter_menu_imageview_subclass_arrow);
		TextView textViewContent 			= (TextView)view.findViewById(R.id.adapter_menu_textview_subclass);
		
		// The sub-class row is 120 units high like the top-level row, with 20-unit side padding.
		layoutContent.getLayoutParams().height 		= (int)(120 * mPrefs.getFloat("rateX", 0));
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									0,
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									0);
		// The arrow is the same 50-unit square used in the other list rows.
		imageViewArrow.getLayoutParams().width 		= (int)(50 * mPrefs.getFloat("rateX", 0));
		imageViewArrow.getLayoutParams().height 	= (int)(50 * mPrefs.getFloat("rateX", 0));
		
		textViewContent.setTextSize(16);
		return view;
	}
	
	/**
	 * <pre>
	 * 菜單列表 ListView 畫面 adapter_classlistview.xml
	 * </pre>
	 */
	public static View adapterClassListView(Context mContext){
		// Builds one row of the top-level menu list. Only the height and text size are set; width
		// and padding stay as in the XML.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 		view 			= View.inflate(mContext, R.layout.adapter_classlistview, null);
		
		LinearLayout layoutContent 	= 	(LinearLayout)view.findViewById(R.id.adapter_menu_exlistview_layout_class);
		TextView textViewTitle 			= (TextView)view.findViewById(R.id.adapter_menu_exlistview_textview_class);
		
		// With rateX 1.25 the row is 150 tall, matching the other list rows on the same device.
		layoutContent.getLayoutParams().height 		= (int)(120 * mPrefs.getFloat("rateX", 0));
		textViewTitle.setTextSize(16);
		return view;
	}
	
	/**
	 * <pre>
	 * 關於我們 關於Gallery adapter_image_about.xml
	 * </pre>
	 */
	public static View adapterNewsAboutGallery(Context mContext){
		// Builds one gallery cell for the about screen holding a single image.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.adapter_image_about, null);
		
		ImageView mImageView 			= (ImageView)view.findViewById(R.id.adapter_news_about_imageview);

		// A 540 by 304 design image scaled by rateX on both sides; with rateX 2 it is 1080 by 608
		// and keeps its shape.
		mImageView.getLayoutParams().width 		= (int)(540 * mPrefs.getFloat("rateX", 0));
		mImageView.getLayoutParams().height 	= (int)(304 * mPrefs.getFloat("rateX", 0));
		
		return view;
	}
	
	/**
	 * <pre>
	 * 最新消息 店家列表 ListView adapter_news_storelist.xml
	 * </pre>
	 */
	public static View adapterNewsStoreListListView(Context mContext){
		// Builds one row of the store list with a photo, an arrow, a distance and a name.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 		view			= View.inflate(mContext, R.layout.adapter_news_storelist, null);
		
		RelativeLayout layout 			= (RelativeLayout)view.findViewById(R.id.adapter_news_storelist_layout);
		ImageView 	imageView 		= (ImageView)view.findViewById(R.id.adapter_news_storelist_imageview_photo);
		ImageView 	imageViewArrow 	= (ImageView)view.findViewById(R.id.adapter_news_storelist_imageview_arrow);
		TextView 	textViewDistance 	= (TextView)view.findViewById(R.id.adapter_news_storelist_textview_distance);
		TextView 	textViewName 		= (TextView)view.findViewById(R.id.adapter_news_storelist_textview_name);
		
		// Row height only; the store row sets no padding, unlike the discount and history rows.
		layout.getLayoutParams().height 			= (int)(120 * mPrefs.getFloat("rateX", 0));
		
		// The store photo's 151:85 shape is kept by using rateX for both sides; with rateX 1.5 it
		// is 226 by 127 after truncation.
		imageView.getLayoutParams().width 			= (int)(151 * mPrefs.getFloat("rateX", 0));
		imageView.getLayoutParams().height 			= (int)(85 * mPrefs.getFloat("rateX", 0));
		
		// The arrow keeps the 50-unit square shared by all list rows.
		imageViewArrow.getLayoutParams().width 		= (int)(50 * mPrefs.getFloat("rateX", 0));
		imageViewArrow.getLayoutParams().height 	= (int)(50 * mPrefs.getFloat("rateX", 0));
		
		// Distance and name both use 16sp.
		textViewDistance.setTextSize(16);
		textViewName.setTextSize(16);
		
		
		return view;
	}
	
	/**
	 * <pre>
	 * 最新消息 首頁Gallery adapter_image_home.xml
	 * </pre>
	 */
	public static View adapterNewsGallery(Context mContext){
		// Builds one cell of the news home gallery.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.adapter_image_home, null);
		
		ImageView mImageView 			= (ImageView)view.findViewById(R.id.adapter_news_imageview);

		// The home cell is 540 wide like the about gallery but 653 high; with rateX 1.5 that is
		// 810 by 979 after truncating 979.5.
		mImageView.getLayoutParams().width 		= (int)(540 * mPrefs.getFloat("rateX", 0));
		mImageView.getLayoutParams().height 	= (int)(653 * mPrefs.getFloat("rateX", 0));
		
		return view;
	}
	
	
	/**
	 * <pre>
	 * 設定權限檔 activity_member_setting_rights.xml
	 * </pre>
	 */
	public static View viewMemberSettingRights(Activity mActivity){
		// Takes an Activity rather than a Context; it only uses the Activity as a Context for
		// preferences, inflation and resources.
		final SharedPreferences	mPrefs					= mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view    	= View.inflate(mActivity, R.layout.activity_member_setting_rights, null);
		
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.member_settingrights_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.member_settingrights_textview_title);
		TextView textViewContent	 	= (TextView)view.findViewById(R.id.member_settingrights_textview_content);
		RelativeLayout layoutContent 	= (RelativeLayout)view.findViewById(R.id.member_settingrights_layout_content);
		Button buttonClick				= (Button)view.findViewById(R.id.member_settingrights_button_click);
		
		// The title bar height is 88 units scaled by rateX, the same title height used by most
		// screens here.
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		// A 20-unit frame around the content, horizontal by rateX and vertical by rateY.
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)));
		
		// The single action button uses the 177 by 67 design size shared with the dialogs.
		buttonClick.getLayoutParams().width		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonClick.getLayoutParams().height	= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// Bottom padding only, leaving a 20*rateY gap between the content text and the button
		// below it.
		textViewContent.setPadding(0, 0, 0, (int)(20 * mPrefs.getFloat("rateY", 0)));
		
		textViewTitle.setTextSize(16);
		textViewContent.setTextSize(16);
		
		// The title string's text decides the bar drawable: an empty string selects
		// view_title_image and any other text selects title_image. The string itself is not shown
		// by this code.
		if("".equals(mActivity.getResources().getString(R.string.member_settingrights_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 設定版本 activity_member_setting_vistion.xml
	 * </pre>
	 */
	public static View viewMemberSettingVistion(Activity mActivity){
		// Builds the version-settings screen with the same structure and sizes as the rights
		// screen, using its own ids and title string.
		final SharedPreferences	mPrefs					= mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 	view    	= View.inflate(mActivity, R.layout.activity_member_setting_vistion, null);
		
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.member_settingvistion_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.member_settingvistion_textview_title);
		TextView textViewContent	 	= (TextView)view.findViewById(R.id.member_settingvistion_textview_content);
		RelativeLayout layoutContent 	= (RelativeLayout)view.findViewById(R.id.member_settingvistion_layout_content);
		Button buttonClick				= (Button)view.findViewById(R.id.member_settingvistion_button_click);
		
		// With rateX 1.5 and rateY 1.2 the title is 132 tall and the content padding is 30, 24,
		// 30, 24.
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)));
		
		buttonClick.getLayoutParams().width		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonClick.getLayoutParams().height	= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// This gap below the content text is the only spacing set on the text itself.
		textViewContent.setPadding(0, 0, 0, (int)(20 * mPrefs.getFloat("rateY", 0)));
		
		textViewTitle.setTextSize(16);
		textViewContent.setTextSize(16);
		
		// Chooses the title drawable from this screen's own title string, so each settings screen
		// can have a different bar style.
		if("".equals(mActivity.getResources().getString(R.string.member_settingvistion_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	
	/**
	 * <pre>
	 * 設定 activity_member_setting.xml
	 * </pre>
	 */
	public static View viewMemberSetting(Activity mActivity){
		// Builds the settings menu: a title bar and two tall text rows for the rights and version
		// entries.
		final SharedPreferences	mPrefs					= mActivity.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		View 		view    	= View.inflate(mActivity, R.layout.activity_member_setting, null);
		
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.member_setting_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.member_setting_textview_title);
		RelativeLayout layoutButton 	= (RelativeLayout)view.findViewById(R.id.member_setting_layout_button);
		TextView textViewRights	 		= (TextView)view.findViewById(R.id.member_setting_textview_rights);
		TextView textViewVersion	 	= (TextView)view.findViewById(R.id.member_setting_textview_version);
		
		// The title bar height matches the other screens so that navigating between them does not
		// change it.
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		
		// Vertical padding only, giving 20*rateY above and below the group of rows.
		layoutButton.setPadding(0, (int)(20 * mPrefs.getFloat("rateY", 0)), 
									0, (int)(20 * mPrefs.getFloat("rateY", 0)));
		
		// Each entry row is 116 units high, with 40-unit side insets so its text starts away from
		// the edge; with rateX 1.5 that is a height of 174 and insets of 60.
		textViewRights.getLayoutParams().height 	= (int)(116 * mPrefs.getFloat("rateX", 0));
		textViewRights.setPadding((int)(40 * mPrefs.getFloat("rateX", 0)),
									0,
									(int)(40 * mPrefs.getFloat("rateX", 0)),
									0);
		
		textViewVersion.getLayoutParams().height 	= (int)(116 * mPrefs.getFloat("rateX", 0));
		textViewVersion.setPadding((int)(40 * mPrefs.getFloat("rateX", 0)),
									0,
									(int)(40 * mPrefs.getFloat("rateX", 0)),
									0);
		
		// Title and both entries use 16sp.
		textViewTitle.setTextSize(16);
		textViewRights.setTextSize(16);
		textViewVersion.setTextSize(16);
		
		// Uses the same empty-string test as the other screens to pick view_title_image or
		// title_image.
		if("".equals(mActivity.getResources().getString(R.string.member_setting_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 會員資料修改 activity_member_rechange.xml
	 * </pre>
	 */
	public static View viewMemberRechange(Context mContext){
		// Builds the member-edit form. It sizes a fixed set of eight label texts, the underline
		// image and the confirm button, and pads the nickname and birthday rows.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view  	= View.inflate(mContext, R.layout.activity_member_rechange, null);
	
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.member_rechange_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.member_rechange_textview_title);
		RelativeLayout layoutContent 	= (RelativeLayout)view.findViewById(R.id.member_rechange_layout_content);
		RelativeLayout layoutButton 	= (RelativeLayout)view.findViewById(R.id.member_rechange_layout_button);
		
		Button buttonCheck				= (Button)view.findViewById(R.id.member_rechange_button_check);
		
		TextView textViewNickTitle		= (TextView)view.findViewById(R.id.member_rechange_textview_nicktitle);
		TextView textViewEmailTitle		= (TextView)view.findViewById(R.id.member_rechange_textview_emailtitle);
		TextView textViewBrithTitle		= (TextView)view.findViewById(R.id.member_rechange_textview_birthtitle);
		TextView textViewPhoneTitle		= (TextView)view.findViewById(R.id.member_rechange_textview_phonetitle);
		TextView textViewSexTitle		= (TextView)view.findViewById(R.id.member_rechange_textview_sextitle);
		TextView textViewNameTitle		= (TextView)view.findViewById(R.id.member_rechange_textview_nametitle);
		TextView textViewAddressTitle	= (TextView)view.findViewById(R.id.member_rechange_textview_addresstitle);
		TextView textViewAddressTitle2	= (TextView)view.findViewById(R.id.member_rechange_textview_addresstitle2);
		
		ImageView imageViewLine			= (ImageView)view.findViewById(R.id.member_rechange_imageview_underline);
		
		
		LinearLayout layout_nick 		= (LinearLayout)view.findViewById(R.id.member_rechange_layout_nick);
		LinearLayout layout_birth 		= (LinearLayout)view.findViewById(R.id.member_rechange_layout_birth);
		
		// Only the birthday and nickname rows get a 15*rateY bottom gap; the other field rows keep
		// their XML spacing.
		layout_birth.setPadding(0, 0, 0, (int)(15 * mPrefs.getFloat("rateY", 0)));
		layout_nick.setPadding(0, 0, 0, (int)(15 * mPrefs.getFloat("rateY", 0)));
		
		// A title of 88 units and content padding of 20 on each side, horizontal by rateX and
		// vertical by rateY.
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)));
		
		// Top padding only, putting a 10*rateY gap between the form and the confirm button.
		layoutButton.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)), 0, 0);
		
		buttonCheck.getLayoutParams().width		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonCheck.getLayoutParams().height	= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// Every label is given the same 180*rateX width so the input fields after them start in
		// one column; with rateX 1.5 each label is 270 wide.
		textViewNickTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewEmailTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewBrithTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewPhoneTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewSexTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewNameTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewAddressTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewAddressTitle2.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		
		// Bottom padding on the underline image adds a 10*rateY gap below the line.
		imageViewLine.setPadding(0, 0, 0, (int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// The title and all eight labels use 16sp; the input fields keep their XML text sizes.
		textViewTitle.setTextSize(16);
		textViewNickTitle.setTextSize(16);
		textViewEmailTitle.setTextSize(16);
		textViewBrithTitle.setTextSize(16);
		textViewPhoneTitle.setTextSize(16);
		textViewSexTitle.setTextSize(16);
		textViewNameTitle.setTextSize(16);
		textViewAddressTitle.setTextSize(16);
		textViewAddressTitle2.setTextSize(16);
		
		// Same title drawable choice as the other screens, based on this form's title string.
		if("".equals(mContext.getResources().getString(R.string.member_rechange_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 註冊帳號 activity_member_register.xml
	 * 
	 * </pre>
	 */
	
	public static View viewMemberRegister(Context mContext){
		// Builds the registration form. It sizes the same kinds of views as the edit form but does
		// not add the nickname and birthday row padding.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view  	= View.inflate(mContext, R.layout.activity_member_register, null);
		
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.member_register_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.member_register_textview_title);
		RelativeLayout layoutContent 	= (RelativeLayout)view.findViewById(R.id.member_register_layout_content);
		RelativeLayout layoutButton 	= (RelativeLayout)view.findViewById(R.id.member_register_layout_button);
		Button buttonCheck				= (Button)view.findViewById(R.id.member_register_button_check);
		
		TextView textViewNickTitle		= (TextView)view.findViewById(R.id.member_register_textview_nicktitle);
		TextView textViewEmailTitle		= (TextView)view.findViewById(R.id.member_register_textview_emailtitle);
		TextView textViewBrithTitle		= (TextView)view.findViewById(R.id.member_register_textview_birthtitle);
		TextView textViewPhoneTitle		= (TextView)view.findViewById(R.id.member_register_textview_phonetitle);
		TextView textViewSexTitle		= (TextView)view.findViewById(R.id.member_register_textview_sextitle);
		TextView textViewNameTitle		= (TextView)view.findViewById(R.id.member_register_textview_nametitle);
		TextView textViewAddressTitle	= (TextView)view.findViewById(R.id.member_register_textview_addresstitle);
		TextView textViewAddressTitle2	= (TextView)view.findViewById(R.id.member_register_textview_addresstitle2);
		
		ImageView imageViewLine			= (ImageView)view.findViewById(R.id.member_register_imageview_underline);
		
		
		// Title 88 and content padding 20, each on its own axis factor.
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)));
		
		layoutButton.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)), 0, 0);
		
		// The register button shares the 177 by 67 design size, so it matches the edit form's
		// confirm button.
		buttonCheck.getLayoutParams().width		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonCheck.getLayoutParams().height	= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// Equal 180*rateX label widths keep the inputs lined up, the same as on the edit form.
		textViewNickTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewEmailTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewBrithTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewPhoneTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewSexTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewNameTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewAddressTitle.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		textViewAddressTitle2.getLayoutParams().width = (int)(180 * mPrefs.getFloat("rateX", 0));
		
		// A 10*rateY gap below the underline, as on the edit form.
		imageViewLine.setPadding(0, 0, 0, (int)(10 * mPrefs.getFloat("rateY", 0)));
		
		textViewTitle.setTextSize(16);
		textViewNickTitle.setTextSize(16);
		textViewEmailTitle.setTextSize(16);
		textViewBrithTitle.setTextSize(16);
		textViewPhoneTitle.setTextSize(16);
		textViewSexTitle.setTextSize(16);
		textViewNameTitle.setTextSize(16);
		textViewAddressTitle.setTextSize(16);
		textViewAddressTitle2.setTextSize(16);
		
		// An empty register title string selects view_title_image; otherwise title_image is used.
		if("".equals(mContext.getResources().getString(R.string.member_register_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	
	}

	/**
	 * <pre>
	 * FBlogin activity_member_fblogin.xml
	 * </pre>
	 */
	public static View viewMemberFbLogin(Context mContext){
		// Builds the Facebook login screen: a title bar, padded content and one large login
		// button.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_member_fblogin, null);
		
		RelativeLayout layoutTitle = (RelativeLayout)view.findViewById(R.id.member_fblogin_title);
		RelativeLayout layoutContent = (RelativeLayout)view.findViewById(R.id.member_fblogin_layout_content);
		TextView textViewTitle = (TextView)view.findViewById(R.id.member_fblogin_textview_title);
		Button buttonFbLogin = (Button)view.findViewById(R.id.member_fblogin_button_logo);
		

		// Title height 88*rateX; with rateX 2 it is 176.
		layoutTitle.getLayoutParams().height = (int)(88 * mPrefs.getFloat("rateX", 0));
		layoutContent.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)),
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									(int)(20 * mPrefs.getFloat("rateY", 0)));
		
		// The login button is 294 by 84 scaled by rateX, wider than the 177-unit buttons
		// elsewhere; with rateX 1.5 it is 441 by 126.
		buttonFbLogin.getLayoutParams().width = (int)(294 * mPrefs.getFloat("rateX", 0));
		buttonFbLogin.getLayoutParams().height = (int)(84 * mPrefs.getFloat("rateX", 0));
		
		textViewTitle.setTextSize(16);
		
		// Same empty-title test as the other screens.
		if("".equals(mContext.getResources().getString(R.string.member_fblogin_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	
	}
	
	
	/**
	 * <pre>
	 * 會員相關 activity_member.xml
	 * </pre>
	 */
	public static View viewMember(Context mContext){
		// Builds the member home screen: a title, a logo, the member name, a barcode block, two
		// action buttons and a separate button row.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_member, null);
		
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.member_layout_title);
		RelativeLayout layoutMemberContext 	= (RelativeLayout)view.findViewById(R.id.member_layout_context);
		
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.member_textview_title);
		
		ImageView imageViewMemberLoge 	= (ImageView)view.findViewById(R.id.member_imageview_logo);
		LinearLayout layoutName 	= (LinearLayout)view.findViewById(R.id.member_layout_textview);
		TextView textViewMemberName 	= (TextView)view.findViewById(R.id.member_textview_name);
		
		LinearLayout layout 		= (LinearLayout)view.findViewById(R.id.member_layout_barcode);
		ImageView imageViewMemberBarcode 	= (ImageView)view.findViewById(R.id.member_imageview_barcode);
		TextView textViewBarcode	 	= (TextView)view.findViewById(R.id.member_textview_barcode);
		
		Button buttonMemberVersion 		= (Button)view.findViewById(R.id.member_button_version);
		Button buttonMemberChange 			= (Button)view.findViewById(R.id.member_button_modify);
		
		RelativeLayout layoutMemberC2MDButton 	= (RelativeLayout)view.findViewById(R.id.member_layout_c2mdbutton);
		TextView textViewMemberC2MDButton 	= (TextView)view.findViewById(R.id.member_textview_c2mdbutton);
		
		
		LinearLayout layoutButton 		= (LinearLayout)view.findViewById(R.id.member_layout_button);
		
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		
		// Three of the four products multiply by 0, so only the bottom padding of 10*rateY is
		// non-zero.
		layoutMemberContext.setPadding(	(int)(0 * mPrefs.getFloat("rateX", 0)),
								(int)(0 * mPrefs.getFloat("rateY", 0)),
								(int)(0 * mPrefs.getFloat("rateX", 0)),
								(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// Only the logo height is set, at 230*rateX; the width comes from the XML.
		imageViewMemberLoge.getLayoutParams().height = (int)(230 * mPrefs.getFloat("rateX", 0));
		
		// A 5*rateY gap above and below the name line.
		layoutName.setPadding(0, (int)(5 * mPrefs.getFloat("rateY", 0)), 0,
									(int)(5 * mPrefs.getFloat("rateY", 0)));
		
		// Every side is 0 times rateX, so this always clears any padding the XML gave the barcode
		// image.
		imageViewMemberBarcode.setPadding(	(int)(0 * mPrefs.getFloat("rateX", 0)),
											(int)(0 * mPrefs.getFloat("rateX", 0)),
											(int)(0 * mPrefs.getFloat("rateX", 0)),
											(int)(0 * mPrefs.getFloat("rateX", 0)));
		
		// A 5-unit side inset for the button row, with no vertical padding.
		layoutButton.setPadding((int)(5 * mPrefs.getFloat("rateX", 0)), 
								0, 
								(int)(5 * mPrefs.getFloat("rateX", 0)), 
								0);
		
		// Both action buttons use the shared 177 by 67 size scaled by rateX.
		buttonMemberVersion.getLayoutParams().width		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonMemberVersion.getLayoutParams().height	= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		buttonMemberChange.getLayoutParams().width		= (int)(177 * mPrefs.getFloat("rateX", 0));
		buttonMemberChange.getLayoutParams().height		= (int)(67 * mPrefs.getFloat("rateX", 0));
		
		// This height follows rateY while the other buttons follow rateX; with rateY 1.2 it is
		// 108.
		layoutMemberC2MDButton.getLayoutParams().height = (int)(90 * mPrefs.getFloat("rateY", 0));
		
		textViewTitle.setTextSize(16);
		// The member name and the lower button text use 18sp, larger than the 16sp title.
		textViewMemberName.setTextSize(18);
		textViewMemberC2MDButton.setTextSize(18);
		
		// Title drawable choice based on this screen's title string.
		if("".equals(mContext.getResources().getString(R.string.member_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}

	
	/**
	 * <pre>
	 * 折價卷內容 activity_discount_coupon.xml
	 * </pre>
	 */
	public static View viewDiscountContent(Context mContext){
		// Builds the coupon detail screen. It sizes five labelled detail rows, an image, a share
		// button and code texts, then styles the row titles with a drawable whose placement comes
		// from configuration.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 			= View.inflate(mContext, R.layout.activity_discount_coupon, null);
		
		RelativeLayout layoutTitle 		= (RelativeLayout)view.findViewById(R.id.discount_coupon_layout_title);
		TextView textViewTitle			= (TextView)view.findViewById(R.id.discount_coupon_textview_title);
		
		LinearLayout layoutContent 		= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_content);
		ImageView imageViewLogo 		= (ImageView)view.findViewById(R.id.discount_coupon_imageview);
		
		TextView textViewContentTitle		= (TextView)view.findViewById(R.id.discount_coupon_textview_contenttitle);
		
		LinearLayout layoutContentState 	= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_contentstate);
		LinearLayout layoutGetTime 			= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_gettime);
		LinearLayout layoutTime 			= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_time);
		LinearLayout layoutContentUse 		= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_contentuse);
		LinearLayout layoutExChangeTime 	= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_exchangetime);
		
		TextView textViewContentStateTitle	= (TextView)view.findViewById(R.id.discount_coupon_textview_contentstatetitle);
		TextView textViewGetTimeTitle		= (TextView)view.findViewById(R.id.discount_coupon_textview_gettimetitle);
		TextView textViewTimeTitle			= (TextView)view.findViewById(R.id.discount_coupon_textview_timetitle);
		TextView textViewContentUseTitle	= (TextView)view.findViewById(R.id.discount_coupon_textview_contentusetitle);
		TextView textViewExChangeTimeTitle	= (TextView)view.findViewById(R.id.discount_coupon_textview_exchangetimetitle);
		
		TextView textViewContentState		= (TextView)view.findViewById(R.id.discount_coupon_textview_contentstate);
		TextView textViewGetTime			= (TextView)view.findViewById(R.id.discount_coupon_textview_gettime);
		TextView textViewTime				= (TextView)view.findViewById(R.id.discount_coupon_textview_time);
		TextView textViewContentUse			= (TextView)view.findViewById(R.id.discount_coupon_textview_contentuse);
		TextView textViewExChangeTime		= (TextView)view.findViewById(R.id.discount_coupon_textview_exchangetime);
		
		
		TextView textViewCode1				= (TextView)view.findViewById(R.id.discount_coupon_textview_code1);
		TextView textViewCode2				= (TextView)view.findViewById(R.id.discount_coupon_textview_code2);
		
		Button buttonFacebook			= (Button)view.findViewById(R.id.discount_coupon_button_facebook);
		
		LinearLayout layoutFacebook02		= (LinearLayout)view.findViewById(R.id.discount_coupon_layout_facebook);
		
		//Layout的設定
		layoutTitle.getLayoutParams().height 			= (int)(88 * mPrefs.getFloat("rateX", 0));
		// Only the bottom padding of the content block is set, giving a 20*rateY gap at its end.
		layoutContent.setPadding(0, 0, 0, (int)(20 * mPrefs.getFloat("rateY", 0)));

		// The coupon image uses the same 540 by 304 design size as the about gallery image, scaled
		// by rateX.
		imageViewLogo.getLayoutParams().width 			= (int)(540 * mPrefs.getFloat("rateX", 0));
		imageViewLogo.getLayoutParams().height 			= (int)(304 * mPrefs.getFloat("rateX", 0));
		
		// The share button is 330 by 80, scaled by rateX on both sides.
		buttonFacebook.getLayoutParams().width 			= (int)(330 * mPrefs.getFloat("rateX", 0));
		buttonFacebook.getLayoutParams().height 		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
		// The container is 100 units high, with 10-unit top and right padding and no left or
		// bottom padding.
		layoutFacebook02.getLayoutParams().height 			= (int)(100 * mPrefs.getFloat("rateX", 0));
		layoutFacebook02.setPadding(0, 
									(int)(10 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateX", 0)),
									 0);
		
		// All five detail rows get the same 20-unit horizontal and 10-unit vertical padding, so
		// they line up with each other.
		layoutContentState.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)), 
								  		(int)(10 * mPrefs.getFloat("rateY", 0)), 
								  		(int)(20 * mPrefs.getFloat("rateX", 0)), 
								  		(int)(10 * mPrefs.getFloat("rateY", 0)));
		layoutGetTime.setPadding(	  	(int)(20 * mPrefs.getFloat("rateX", 0)), 
										(int)(10 * mPrefs.getFloat("rateY", 0)), 
										(int)(20 * mPrefs.getFloat("rateX", 0)), 
								  		(int)(10 * mPrefs.getFloat("rateY", 0)));
		layoutTime.setPadding(	  		(int)(20 * mPrefs.getFloat("rateX", 0)), 
										(int)(10 * mPrefs.getFloat("rateY", 0)), 
										(int)(20 * mPrefs.getFloat("rateX", 0)), 
								  		(int)(10 * mPrefs.getFloat("rateY", 0)));
		layoutContentUse.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)), 
										(int)(10 * mPrefs.getFloat("rateY", 0)), 
										(int)(20 * mPrefs.getFloat("rateX", 0)), 
								  		(int)(10 * mPrefs.getFloat("rateY", 0)));
		layoutExChangeTime.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)), 
										(int)(10 * mPrefs.getFloat("rateY", 0)), 
										(int)(20 * mPrefs.getFloat("rateX", 0)), 
								  		(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// 0 times rateX is 0, so the content title always has a left padding of 0.
		textViewContentTitle.setPadding((int)(0 * mPrefs.getFloat("rateX", 0)), 0, 0, 0);
		// The value texts get a 10-unit left gap after their titles; textViewContentUse is not
		// padded here.
		textViewContentState.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)), 0, 0, 0);
		textViewGetTime.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)), 0, 0, 0);
		textViewTime.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)), 0, 0, 0);
		textViewExChangeTime.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)), 0, 0, 0);
		
		textViewTitle.setTextSize(16);
		// The content title is 20sp; every other text on this screen is 16sp.
		textViewContentTitle.setTextSize(20);
		textViewContentStateTitle.setTextSize(16);
		textViewGetTimeTitle.setTextSize(16);
		textViewTimeTitle.setTextSize(16);
		textViewContentUseTitle.setTextSize(16);
		textViewExChangeTimeTitle.setTextSize(16);
		
		textViewContentState.setTextSize(16);
		textViewGetTime.setTextSize(16);
		textViewTime.setTextSize(16);
		textViewContentUse.setTextSize(16);
		textViewExChangeTime.setTextSize(16);
		
		textViewCode1.setTextSize(16);
		textViewCode2.setTextSize(16);
		
		// Reads the configured id from the "ap" properties. It forms the prefix of the key that
		// selects the icon mode.
		String strFbId=PropertiesUtil.getProperties("ap", "FacebookId");
		// String.replace removes every occurrence of "_Test", not just a trailing one, so
		// "shop_Test" and "_Testshop" both become "shop".
		strFbId=strFbId.replace("_Test", "");

		// The mode key is the prefix plus "_DiscountContent_TextViewIcon", for example
		// "shop_DiscountContent_TextViewIcon". Integer.valueOf throws NumberFormatException if the
		// value is not a decimal integer, and any number other than 0 to 4 matches no case,
		// leaving the titles unstyled.
		switch (Integer.valueOf(PropertiesUtil.getProperties("ap",strFbId+"_DiscountContent_TextViewIcon"))) {
		// Mode 0 sets the drawable as each title's background, stretched behind the text.
		case 0:
			textViewContentTitle.setBackgroundResource(R.drawable.promotion_title_background);
			textViewContentStateTitle.setBackgroundResource(R.drawable.promotion_title_background);
			textViewGetTimeTitle.setBackgroundResource(R.drawable.promotion_title_background);
			textViewTimeTitle.setBackgroundResource(R.drawable.promotion_title_background);
			textViewContentUseTitle.setBackgroundResource(R.drawable.promotion_title_background);
			textViewExChangeTimeTitle.setBackgroundResource(R.drawable.promotion_title_background);
			break;
		// setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom, and 0 means no
		// drawable; mode 1 puts the drawable above each title at its own size.
		case 1:
			textViewContentTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.promotion_title_background, 0, 0);
			
			textViewContentStateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.promotion_title_background, 0, 0);
			
			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.promotion_title_background, 0, 0);
			
			textViewTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.promotion_title_background, 0, 0);
			
			textViewContentUseTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.promotion_title_background, 0, 0);
			
			textViewExChangeTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.promotion_title_background, 0, 0);
			break;
		// Mode 2 puts the drawable below the text, in the fourth (bottom) slot.
		case 2:
			textViewContentTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.promotion_title_background);

			textViewContentStateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.promotion_title_background);

			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.promotion_title_background);

			textViewTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.promotion_title_background);

			textViewContentUseTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.promotion_title_background);

			textViewExChangeTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 
					R.drawable.promotion_title_background);
			break;
		// Mode 3 uses the first (left) slot. It is applied to the five row titles only, so
		// textViewContentTitle keeps no drawable in this mode.
		case 3:
			textViewContentStateTitle
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.promotion_title_background, 0, 0, 0);

			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.promotion_title_background, 0, 0, 0);

			textViewTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.promotion_title_background, 0, 0, 0);

			textViewContentUseTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.promotion_title_background, 0, 0, 0);

			textViewExChangeTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.promotion_title_background, 0, 0, 0);
			break;

		// Mode 4 uses the third (right) slot, placing the drawable after each title's text.
		case 4:
			textViewContentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.promotion_title_background, 0);

			textViewContentStateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.promotion_title_background, 0);

			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.promotion_title_background, 0);

			textViewTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.promotion_title_background, 0);

			textViewContentUseTitle.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.promotion_title_background, 0);

			textViewExChangeTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.promotion_title_background, 0);
			break;
		}
		
		
		
		// The title drawable choice runs after the icon mode and applies to the bar layout, not to
		// the styled texts.
		if("".equals(mContext.getResources().getString(R.string.discount_coupon_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 無折價卷 activity_discount_null.xml
	 * </pre>
	 */
	public static View viewDiscountNull(Context mContext){
		// Builds the empty coupon screen, which has only a title bar.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 			= View.inflate(mContext, R.layout.activity_discount_null, null);
		
		RelativeLayout layoutTitle 	= (RelativeLayout)view.findViewById(R.id.discount_null_layout_title);
		TextView textViewTitle		= (TextView)view.findViewById(R.id.discount_null_textview_title);
		
		// With rateX 1.5 the bar is 132 tall, the same as on the populated coupon screen.
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		textViewTitle.setTextSize(16);
		
		// The title drawable choice comes from the empty-coupon title string.
		if("".equals(mContext.getResources().getString(R.string.discount_null_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 折價li取得折價券  activity_discount.xml
	 * </pre>
	 */
	public static View viewDiscount(Context mContext){
		// Builds the coupon list screen's title bar; the list rows are sized separately by
		// adapterDiscountListView.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_discount, null);
	
		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.discount_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.discount_textview_title);
		// The title is 88*rateX high and the text 16sp, as on the other list screens.
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		textViewTitle.setTextSize(16);
		// An empty list title string selects view_title_image; any other text selects title_image.
		if("".equals(mContext.getResources().getString(R.string.discount_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		return view;
	}
	
	/**
	 * <pre>
	 * 集點紀錄  activity_collectionhistory.xml
	 * </pre>
	 */
	public static View viewCollectionHistory(Context mContext){
		// Builds the point-history screen's title bar; its rows come from
		// adapterCollectionHistory.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_collectionhistory, null);
	
		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.collection_history_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.collection_history_textview_title);
		// Same 88-unit title and 16sp text as the other list screens.
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		textViewTitle.setTextSize(16);
		// Title drawable choice from the history title string.
		if("".equals(mContext.getResources().getString(R.string.collection_history_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		return view;
	}
	
	/**
	 * <pre>
	 * 集點兌換內容  activity_collection_recode_content.xml
	 * </pre>
	 */
	public static View viewCollectionRecodeContent(Context mContext){
		// Builds the detail screen for an exchanged item: a photo, three labelled rows, two
		// barcode captions, and a configurable icon placement on the row titles.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_collection_recode_content, null);
		
		RelativeLayout layoutTitle=(RelativeLayout)view.findViewById(R.id.collection_recodecontent_layout_title);
		TextView textViewTitle	 = (TextView)view.findViewById(R.id.collection_recodecontent_textview_title);
		ImageView    imageViewPhoto=(ImageView)view.findViewById(R.id.collection_recodecontent_imageview_photo);
		LinearLayout layoutState=(LinearLayout)view.findViewById(R.id.collection_recodecontent_layout_state);
		LinearLayout layoutGetTime=(LinearLayout)view.findViewById(R.id.collection_recodecontent_layout_gettime);
		LinearLayout layoutEffectiveTime=(LinearLayout)view.findViewById(R.id.collection_recodecontent_layout_effectivetime);
		
		TextView textviewtitilecontent	=(TextView)view.findViewById(R.id.collection_recodecontent_textview_titlecount);
		TextView textViewStateTitle		= (TextView)view.findViewById(R.id.collection_recodecontent_textview_titlestate);
		TextView textViewGetTimeTitle	= (TextView)view.findViewById(R.id.collection_recodecontent_textview_titlegettime);
		TextView textViewEffectiveTimeTitle	= (TextView)view.findViewById(R.id.collection_recodecontent_textview_titleeffectivetime);

		TextView textViewState			= (TextView)view.findViewById(R.id.collection_recodecontent_textview_state);
		TextView textViewGetTime		=  (TextView)view.findViewById(R.id.collection_recodecontent_textview_gettime);
		TextView textViewEffectiveTime	= (TextView)view.findViewById(R.id.collection_recodecontent_textview_effectivetime);
		TextView textViewBarCode1		= (TextView)view.findViewById(R.id.collection_recodecontent_textview_barcode1);
		TextView textViewBarCode2		= (TextView)view.findViewById(R.id.collection_recodecontent_textview_barcode2);
		
		ImageView 	barcode1		= (ImageView)view.findViewById(R.id.collection_recodecontent_imageview_barcode1);
		
		// Bottom padding only, a 10*rateX gap below the barcode image. This vertical gap is scaled
		// by rateX.
		barcode1.setPadding(	0,0,
								0,(int)(10 * mPrefs.getFloat("rateX", 0)));
		
		// This title bar is 98 units high, not the 88 used elsewhere; with rateX 1.5 it is 147
		// rather than 132.
		layoutTitle.getLayoutParams().height = (int)(98 * mPrefs.getFloat("rateX", 0));
		// The item photo has the 540 by 304 design size, scaled by rateX on both sides.
		imageViewPhoto.getLayoutParams().width = (int)(540 * mPrefs.getFloat("rateX", 0));
		imageViewPhoto.getLayoutParams().height = (int)(304 * mPrefs.getFloat("rateX", 0));
		
		// The state, get-time and effective-time rows get a 50-unit side inset and no vertical
		// padding.
		layoutState.setPadding(		(int)(50 * mPrefs.getFloat("rateX", 0)),
		                            0,
		                            (int)(50 * mPrefs.getFloat("rateX", 0)),
		                            0);
		layoutGetTime.setPadding(    (int)(50 * mPrefs.getFloat("rateX", 0)),
		                              0,
		                              (int)(50 * mPrefs.getFloat("rateX", 0)),
	                                    0);
		layoutEffectiveTime.setPadding(	(int)(50 * mPrefs.getFloat("rateX", 0)),
		                                        0,
		                                        (int)(50 * mPrefs.getFloat("rateX", 0)),
		                                        0);
		
		// The count title is 20sp; every other text set here is 16sp.
		textviewtitilecontent.setTextSize(20);
 		textViewTitle.setTextSize(16);	
 		textViewBarCode1.setTextSize(16);
 		textViewBarCode2.setTextSize(16);
 		
 		textViewStateTitle.setTextSize(16);
 		textViewGetTimeTitle.setTextSize(16);
 		textViewEffectiveTimeTitle.setTextSize(16);
 	
	
		textViewState.setTextSize(16);
		textViewGetTime.setTextSize(16);
		textViewEffectiveTime.setTextSize(16);
		
		// The same prefix step as the coupon screen: the configured id with every "_Test" removed.
		String strFbId=PropertiesUtil.getProperties("ap", "FacebookId");
		strFbId=strFbId.replace("_Test", "");

		// The key ends in "_CollectionRecode_TextViewIcon". A value that is not an integer throws
		// NumberFormatException, and numbers outside 0 to 4 fall through with no styling. The
		// count title is never styled by this switch.
		switch (Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId+"_CollectionRecode_TextViewIcon"))) {
		// Mode 0 uses collect_title_background as the background of the three row titles.
		case 0:
			textViewStateTitle.setBackgroundResource(R.drawable.collect_title_background);
			textViewGetTimeTitle.setBackgroundResource(R.drawable.collect_title_background);
			textViewEffectiveTimeTitle.setBackgroundResource(R.drawable.collect_title_background);
			break;
		// Mode 1 places the drawable above each row title.
		case 1:
			textViewStateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.collect_title_background, 0, 0);
			
			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.collect_title_background, 0, 0);
			
			textViewEffectiveTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.collect_title_background, 0, 0);
			
			
			break;
		// Mode 2 places it below each row title.
		case 2:
			textViewStateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.collect_title_background);

			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.collect_title_background);

			textViewEffectiveTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.collect_title_background);

			
			break;
		// Mode 3 places it to the left of each row title.
		case 3:
			textViewStateTitle
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.collect_title_background, 0, 0, 0);

			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.collect_title_background, 0, 0, 0);

			textViewEffectiveTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.collect_title_background, 0, 0, 0);

			break;

		// Mode 4 places it to the right of each row title.
		case 4:
			textViewStateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.collect_title_background, 0);

			textViewGetTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.collect_title_background, 0);

			textViewEffectiveTimeTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.collect_title_background, 0);

			break;
		}
 		
 		
		// The bar drawable choice uses this screen's title string, independent of the icon mode
		// above.
		if("".equals(mContext.getResources().getString(R.string.collection_recodecontent_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
	    return view;

	}

	/**
	 * <pre>
	 * 集點兌換   activity_collectionrecode.xml
	 * </pre>
	 */
	public static View viewCollectionRecode(Context mContext){
		// Builds the exchange list screen's title bar; its rows come from adapterCollectionRecode.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_collectionrecode, null);

		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.collection_recode_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.collection_recode_textview_title);
		// Title 88*rateX high with 16sp text.
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		textViewTitle.setTextSize(16);
		// Empty title string selects view_title_image, otherwise title_image.
		if("".equals(mContext.getResources().getString(R.string.collection_recode_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		return view;
	}

	/**
	 * <pre>
	 * 無集點   activity_collection_null.xml
	 * </pre>
	 */
	public static View viewCollectionNull(Context mContext){
		// Builds the screen shown when there are no points: a title bar with one small button
		// inside it.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_collection_null, null);

		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.collection_null_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.collection_null_textview_title);
		Button buttonRecord				= (Button)view.findViewById(R.id.collection_null_button_function);

		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		// A 15-unit side inset inside the title bar keeps the button away from the screen edge.
		layoutTitle.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)),
								0,
								(int)(15 * mPrefs.getFloat("rateX", 0)),
								0);
		
		// The button is 100 by 58, scaled by rateX; with rateX 2 it is 200 by 116.
		buttonRecord.getLayoutParams().width 		= (int)(100 * mPrefs.getFloat("rateX", 0));
		buttonRecord.getLayoutParams().height 		= (int)(58 * mPrefs.getFloat("rateX", 0));
		
		textViewTitle.setTextSize(16);
		
		// Title drawable choice from the no-points title string.
		if("".equals(mContext.getResources().getString(R.string.collection_null_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		return view;
	}
	
	
	/**
	 * <pre>
	 * 集點   activity_collection.xml
	 * </pre>
	 */
	public static View viewCollection(Context mContext){
		// Builds the main points screen: a title bar with a button, a BaseViewGroup area, a sign
		// row, an item image with three labelled texts, a Facebook image and a configurable title
		// icon.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_collection, null);

		TextView  textViewCollectionTitle =(TextView)view.findViewById(R.id.collection_textview_title);
		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.collection_layout_title);
		RelativeLayout layoutgroup 		= (RelativeLayout)view.findViewById(R.id.collection_layout_group);
		Button buttonRecord				= (Button)view.findViewById(R.id.collection_button_function);
		// The view with this id is cast to BaseViewGroup; only its layout height is changed below.
		BaseViewGroup  baseViewGroup=(BaseViewGroup)view.findViewById(R.id.collection_group);
		LinearLayout layoutSignCollection=(LinearLayout)view.findViewById(R.id.collection_layout_sign);
		
		ImageView imageViewCollectionItem=(ImageView)view.findViewById(R.id.collection_imageview_item);
		TextView textViewCollectionDateTitle=(TextView)view.findViewById(R.id.collection_textview_datetitle);
		TextView textViewCollectionContextTitle=(TextView)view.findViewById(R.id.collection_textview_contexttitle);
		TextView textViewCollectionOtherTitle=(TextView)view.findViewById(R.id.collection_textview_othertitle);
		TextView textViewCollectionDate=(TextView)view.findViewById(R.id.collection_textview_date);
		TextView textViewCollectionContext=(TextView)view.findViewById(R.id.collection_textview_context);
		
		TextView textViewCollectionOther=(TextView)view.findViewById(R.id.collection_textview_other);
		
		ImageView imageViewCollectionFacebook=(ImageView)view.findViewById(R.id.collection_imageview_facebook);
		
		RelativeLayout layoutScrollViewCollection=(RelativeLayout)view.findViewById(R.id.collection_layout_content);

		// Top padding only, a 20*rateX gap above the group area; this vertical gap is scaled by
		// rateX.
		layoutgroup.setPadding(0, (int)(20 * mPrefs.getFloat("rateX", 0)), 0, 0);

		// The title bar and its button use the same sizes as the no-points screen, so the bar
		// looks the same on both.
		layoutTitle.getLayoutParams().height = (int)(88 * mPrefs.getFloat("rateX", 0));
		buttonRecord.getLayoutParams().width 		= (int)(100 * mPrefs.getFloat("rateX", 0));
		buttonRecord.getLayoutParams().height 		= (int)(58 * mPrefs.getFloat("rateX", 0));
		
		layoutTitle.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)),
								0,
								(int)(15 * mPrefs.getFloat("rateX", 0)),
								0);
		
		// The item image is 325 by 219, scaled by rateX on both sides.
		imageViewCollectionItem.getLayoutParams().width 		= (int)(325 * mPrefs.getFloat("rateX", 0));
		imageViewCollectionItem.getLayoutParams().height		= (int)(219 * mPrefs.getFloat("rateX", 0));
		
		// A 20-unit frame around the scrolling content, horizontal by rateX and vertical by rateY.
		layoutScrollViewCollection.setPadding(		(int)(20 * mPrefs.getFloat("rateX", 0)),
		                                (int)(20 * mPrefs.getFloat("rateY", 0)),
		                                (int)(20 * mPrefs.getFloat("rateX", 0)),
		                                (int)(20 * mPrefs.getFloat("rateY", 0)));
		// The date text has a 10-unit left inset, while the two texts below it use 54. With rateX
		// 1.5 that is 15 against 81.
		textViewCollectionDate.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)),
				                          (int)(10 * mPrefs.getFloat("rateY", 0)),
				                          0,
				                          (int)(10 * mPrefs.getFloat("rateY", 0)));
		textViewCollectionContext.setPadding((int)(54 * mPrefs.getFloat("rateX", 0)),
                                            (int)(10 * mPrefs.getFloat("rateY", 0)),
                                            0,
                                            (int)(10 * mPrefs.getFloat("rateY", 0)));
		textViewCollectionOther.setPadding((int)(54 * mPrefs.getFloat("rateX", 0)),
                                            (int)(10 * mPrefs.getFloat("rateY", 0)),
                                            0,
                                            (int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// The group area is fixed at 370*rateX high; with rateX 1.5 it is 555.
		baseViewGroup.getLayoutParams().height		= (int)(370 * mPrefs.getFloat("rateX", 0));
		// Vertical padding only around the sign row.
		layoutSignCollection.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)),
					                                       0, 	
					                                       (int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// The Facebook image shares the coupon share button's 330 by 80 design size.
		imageViewCollectionFacebook.getLayoutParams().width 		= (int)(330 * mPrefs.getFloat("rateX", 0));
		imageViewCollectionFacebook.getLayoutParams().height		= (int)(80 * mPrefs.getFloat("rateX", 0));
		
 		// All seven texts use 16sp, titles and values alike.
 		textViewCollectionTitle.setTextSize(16);
 		textViewCollectionDateTitle.setTextSize(16);
 		textViewCollectionContextTitle.setTextSize(16);
 		textViewCollectionOtherTitle.setTextSize(16);
 			
 		textViewCollectionDate.setTextSize(16);
 		textViewCollectionContext.setTextSize(16);
 		textViewCollectionOther.setTextSize(16);
 		
 		// The same prefix step as the other styled screens.
 		String strFbId=PropertiesUtil.getProperties("ap", "FacebookId");
		strFbId=strFbId.replace("_Test", "");
		
		// The key ends in "_Collection_TextViewIcon"; a non-integer value throws
		// NumberFormatException before any case runs.
		switch (Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId+"_Collection_TextViewIcon"))) {
		// Mode 0 sets point_title_background behind all four titles, including the screen title.
		case 0:
			textViewCollectionTitle.setBackgroundResource(R.drawable.point_title_background);
			textViewCollectionDateTitle.setBackgroundResource(R.drawable.point_title_background);
			textViewCollectionContextTitle.setBackgroundResource(R.drawable.point_title_background);
			textViewCollectionOtherTitle.setBackgroundResource(R.drawable.point_title_background);
			break;
		// Mode 1 places the drawable above all four titles.
		case 1:
			textViewCollectionTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.point_title_background, 0, 0);
			
			textViewCollectionDateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.point_title_background, 0, 0);
			
			textViewCollectionContextTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.point_title_background, 0, 0);
			
			textViewCollectionOtherTitle.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.point_title_background, 0, 0);
			
			break;
		// Mode 2 places it below all four titles.
		case 2:
			textViewCollectionTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.point_title_background);

			textViewCollectionDateTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.point_title_background);

			textViewCollectionContextTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.point_title_background);

			textViewCollectionOtherTitle.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0,
					R.drawable.point_title_background);
			
			break;
		// Mode 3 places it to the left of the date, context and other titles only; the screen
		// title is left without it.
		case 3:
			textViewCollectionDateTitle
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.point_title_background, 0, 0, 0);

			textViewCollectionContextTitle
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.point_title_background, 0, 0, 0);

			textViewCollectionOtherTitle
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.point_title_background, 0, 0, 0);

			
			break;

		// Mode 4 places it to the right of all four titles.
		case 4:
			textViewCollectionTitle.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.point_title_background, 0);

			textViewCollectionDateTitle
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.point_title_background, 0);

			textViewCollectionContextTitle
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.point_title_background, 0);

			textViewCollectionOtherTitle
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.point_title_background, 0);
			break;

		// Any other number leaves every title without a drawable.
		default:
			break;
		}

		// The bar drawable is chosen from the collection title string after the icon mode is
		// applied.
		if("".equals(mContext.getResources().getString(R.string.collection_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	
	/**
	 * <pre>
	 * 選單說明區  activity_menu_explain.xml
	 * </pre>
	 */
	public static View viewMenuExplain(Context mContext){
		// Builds the menu detail screen: a title, a content heading, an image and a text block,
		// plus a configurable icon on one text.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_menu_explain, null);

		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.menu_explain_layout_title);
		
		TextView textViewExplainTitle 			= (TextView)view.findViewById(R.id.menu_explain_textview_title);
		TextView textViewExplainContentTitle 	= (TextView)view.findViewById(R.id.menu_explain_textview_contexttitle);
		ImageView imageViewContext 				= (ImageView)view.findViewById(R.id.menu_explain_imageview_context);
		
		LinearLayout layoutText 					= (LinearLayout)view.findViewById(R.id.menu_explain_layout_textcontext);
		
		TextView textViewMenuExplain 			= (TextView)view.findViewById(R.id.menu_explain_textview);
		TextView textViewMenuExplaintitle 		= (TextView)view.findViewById(R.id.menu_explain_textView_title);
		
		// A 10*rateY gap below the description text.
		textViewMenuExplain.setPadding(	0,0,
				0,(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		// The title view's height is set directly to 88*rateX. The content heading uses 70*rateY,
		// so the two follow different factors.
		textViewExplainTitle.getLayoutParams().height = (int)(88 * mPrefs.getFloat("rateX", 0));
		textViewExplainContentTitle.getLayoutParams().height = (int)(70 * mPrefs.getFloat("rateY", 0));
		
		// The image is 540 by 304, scaled by rateX on both sides, the same size as other detail
		// images.
		imageViewContext.getLayoutParams().width = (int)(540 * mPrefs.getFloat("rateX", 0));
		imageViewContext.getLayoutParams().height = (int)(304 * mPrefs.getFloat("rateX", 0));
		
		// The text block is given the image's width, 540*rateX, so the two line up.
		layoutText.getLayoutParams().width = (int)(540 * mPrefs.getFloat("rateX", 0));
		
		// Left padding of 10*rateX and bottom padding of 15*rateY; the top is 0 times rateY and so
		// always 0.
		layoutText.setPadding((int)(10 * mPrefs.getFloat("rateX", 0)),
		                        (int)(0 * mPrefs.getFloat("rateY", 0)),
		                        0,
		                        (int)(15 * mPrefs.getFloat("rateY", 0)));
		   
		textViewExplainTitle.setTextSize(16);
		textViewExplainContentTitle.setTextSize(16);
		textViewMenuExplain.setTextSize(16);
		
		// The same prefix step as the other styled screens.
		String strFbId=PropertiesUtil.getProperties("ap", "FacebookId");
		strFbId=strFbId.replace("_Test", "");
		
		// The key ends in "_MenuExplain_TextViewIcon"; a non-integer value throws
		// NumberFormatException, and other numbers hit the empty default.
		switch (Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId+"_MenuExplain_TextViewIcon"))) {
		// Mode 0 sets menu_title_background behind the description text.
		case 0:
			textViewMenuExplain.setBackgroundResource(R.drawable.menu_title_background);
			break;
		// Mode 1 places the drawable above the description text.
		case 1:
			textViewMenuExplain.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.menu_title_background, 0, 0);
			break;
		// Mode 2 places it below the description text.
		case 2:
			textViewMenuExplain.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 
					R.drawable.menu_title_background);
			break;
		// Mode 3 applies the left drawable to textViewMenuExplaintitle, a different view from the
		// one styled in the other modes.
		case 3:
			textViewMenuExplaintitle
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.menu_title_background, 0, 0, 0);

			
			break;

		// Mode 4 places the drawable to the right of the description text.
		case 4:
			textViewMenuExplain.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.menu_title_background, 0);

			
			break;

		default:
			break;
		}

		
		// Title drawable choice from the menu-explain title string.
		if("".equals(mContext.getResources().getString(R.string.menu_explain_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 選單class 6 activity_menu_mode1.xml
	 * </pre>
	 */
	public static View viewMenu_Mode1(Context mContext){
		// Builds the menu screen that has a narrow category list beside the content list.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_menu_mode1, null);

		RelativeLayout layoutTitle 			= 	(RelativeLayout)view.findViewById(R.id.menu_layout_title);
		TextView textViewTitle	 			= (TextView)view.findViewById(R.id.menu_textview_title);
		
		RelativeLayout layoutList			= (RelativeLayout)view.findViewById(R.id.menu_layout_list);
		ExpandableListView listViewMainClass = (ExpandableListView)view.findViewById(R.id.menu_exlistview_class);
		
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		
		// The category list is fixed at 120*rateX wide; with rateX 1.5 it is 180, and the rest of
		// the row is left to the XML.
		listViewMainClass.getLayoutParams().width		= (int)(120 * mPrefs.getFloat("rateX", 0));
		// A 10-unit frame around the list area, horizontal by rateX and vertical by rateY.
		layoutList.setPadding(	(int)(10 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)),
									(int)(10 * mPrefs.getFloat("rateX", 0)),
									(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		textViewTitle.setTextSize(16);
			
		// Title drawable choice from the menu mode-one title string.
		if("".equals(mContext.getResources().getString(R.string.menu_mode1_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	
	/**
	 * <pre>
	 * 選單class 3 activity_menu_mode2.xml
	 * </pre>
	 */
	public static View viewMenu_Mode2(Context mContext){
		// Builds the menu screen with a photo and left and right arrow buttons around a content
		// heading.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_menu_mode2, null);

		RelativeLayout layoutTitle 			= 	(RelativeLayout)view.findViewById(R.id.menu_layout_title);
		
		TextView textViewTitle	 			= (TextView)view.findViewById(R.id.menu_textview_title);
		
		RelativeLayout layoutContentTitle	= (RelativeLayout)view.findViewById(R.id.menu_layout_contenttitle);
		TextView textViewContentTitle 			= (TextView)view.findViewById(R.id.menu_textview_contenttitle);
		
		LinearLayout layoutLeftArrow 			= (LinearLayout)view.findViewById(R.id.menu_layout_left_arrow);
		LinearLayout layoutRightArrow 		= (LinearLayout)view.findViewById(R.id.menu_layout_right_arrow);
		Button buttonLeftArrow 				= (Button)view.findViewById(R.id.menu_button_left_arrow);
		Button buttonRightArrow 				= (Button)view.findViewById(R.id.menu_button_right_arrow);
		
		ImageView imageView 				= (ImageView)view.findViewById(R.id.menu_imageview_photo);
		

		
		// The title is 88 high and the content heading 100, both scaled by rateX.
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		layoutContentTitle.getLayoutParams().height = (int)(100 * mPrefs.getFloat("rateX", 0));
		
		// The photo is 540 by 304, scaled by rateX on both sides.
		imageView.getLayoutParams().width 		= (int)(540 * mPrefs.getFloat("rateX", 0));
		imageView.getLayoutParams().height 		= (int)(304 * mPrefs.getFloat("rateX", 0));
		
		// Each arrow container is 150 units wide and holds a 50-unit button, so after the 15-unit
		// inset set below there are 85 units left beside the button.
		layoutLeftArrow.getLayoutParams().width	= (int)(150 * mPrefs.getFloat("rateX", 0));
		layoutRightArrow.getLayoutParams().width	= (int)(150 * mPrefs.getFloat("rateX", 0));
		
		buttonLeftArrow.getLayoutParams().width	= (int)(50 * mPrefs.getFloat("rateX", 0));
		buttonLeftArrow.getLayoutParams().height = (int)(50 * mPrefs.getFloat("rateX", 0));
		
		// The left container is padded on its left and the right container on its right, so both
		// buttons sit 15*rateX from the outer edges.
		layoutLeftArrow.setPadding(	(int)(15 * mPrefs.getFloat("rateX", 0)),
									0,
									0,
									0);
		
		buttonRightArrow.getLayoutParams().width = (int)(50 * mPrefs.getFloat("rateX", 0));
		buttonRightArrow.getLayoutParams().height = (int)(50 * mPrefs.getFloat("rateX", 0));
		
		layoutRightArrow.setPadding(	0,
										0,
										(int)(15 * mPrefs.getFloat("rateX", 0)),
										0);
		
		// Both the title and the content heading use 16sp.
		textViewTitle.setTextSize(16);
		textViewContentTitle.setTextSize(16);
		
		// Title drawable choice from the menu mode-two title string.
		if("".equals(mContext.getResources().getString(R.string.menu_mode2_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 關於我們內的地圖 activity_about_map.xml
	 * </pre>
	 */
	public static View viewNewsMap(Context mContext){
		// Builds the map screen's title bar and its row of three map buttons.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_about_map, null);

		RelativeLayout layoutTitle 			= 	(RelativeLayout)view.findViewById(R.id.news_map_layout_title);
		
		TextView textViewTitle	 			= (TextView)view.findViewById(R.id.news_map_textview_title);
		
		RelativeLayout layoutButton 		= (RelativeLayout)view.findViewById(R.id.news_aboutmap_layout_button);
		Button buttonUserLocation 			= (Button)view.findViewById(R.id.news_aboutmap_button_userlocation);
		Button buttonStoreLocation 			= (Button)view.findViewById(R.id.news_aboutmap_button_storelocation);
		Button buttonPlanning 				= (Button)view.findViewById(R.id.news_aboutmap_button_planning);
		
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		
		// Side padding only for the button row, 20*rateX on each side.
		layoutButton.setPadding(	(int)(20 * mPrefs.getFloat("rateX", 0)),
									0,
									(int)(20 * mPrefs.getFloat("rateX", 0)),
									0);
		
		// Three buttons of 166 plus 40 units of side padding make 538 design units, so with rateX
		// 1.5 the row needs 807 pixels.
		buttonUserLocation.getLayoutParams().width = (int)(166 * mPrefs.getFloat("rateX", 0));
		buttonUserLocation.getLayoutParams().height= (int)(60 * mPrefs.getFloat("rateX", 0));
		
		buttonStoreLocation.getLayoutParams().width = (int)(166 * mPrefs.getFloat("rateX", 0));
		buttonStoreLocation.getLayoutParams().height = (int)(60 * mPrefs.getFloat("rateX", 0));
		
		buttonPlanning.getLayoutParams().width = (int)(166 * mPrefs.getFloat("rateX", 0));
		buttonPlanning.getLayoutParams().height= (int)(60 * mPrefs.getFloat("rateX", 0));
		
		textViewTitle.setTextSize(16);
		// Title drawable choice from the map title string.
		if("".equals(mContext.getResources().getString(R.string.news_map_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 關於我們 activity_about.xml
	 * </pre>
	 */
	public static View viewNewsAbout(Context mContext){
		// Builds the about screen: a gallery with a page indicator, a store heading and text, and
		// four contact rows each with a square button.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_about, null);

		RelativeLayout layoutTitle 			= 	(RelativeLayout)view.findViewById(R.id.news_about_layout_title);
		TextView textViewTitle	 			= (TextView)view.findViewById(R.id.news_about_textview_title);
		Gallery aboutGallery			 		= (Gallery)view.findViewById(R.id.news_about_gallery);
		LinearLayout aboutSelectSign			= (LinearLayout)view.findViewById(R.id.news_about_layout_selectsign);
		
		RelativeLayout layoutContent			= (RelativeLayout)view.findViewById(R.id.news_about_layout_content);
		TextView textViewTableRowPhone				= (TextView)view.findViewById(R.id.news_about_textview_about_phoneinf);
		TextView textViewTableRowAddress				= (TextView)view.findViewById(R.id.news_about_textview_about_addressinf);
		TextView textViewTableRowWebsite				= (TextView)view.findViewById(R.id.news_about_textview_about_websiteinf);
		TextView textViewTableRowFans					= (TextView)view.findViewById(R.id.news_about_textview_about_fansinf);
		
        RelativeLayout  layoutScrollView      =(RelativeLayout)view.findViewById(R.id.news_about_layout_scrollview);
        
        Button buttonPhone             =(Button)view.findViewById(R.id.news_about_button_phone);
        Button buttonAddress        =(Button)view.findViewById(R.id.news_about_button_address);
        Button buttonWebsite        =(Button)view.findViewById(R.id.news_about_button_website);
        Button buttonFans        =(Button)view.findViewById(R.id.news_about_button_fans);
        
        TextView textViewStoreTitle = (TextView)view.findViewById(R.id.news_about_textview_contenttitle);
        TextView textViewAbout = (TextView)view.findViewById(R.id.news_about_textview_about);
		
        LinearLayout aboutlayoutphone= (LinearLayout)view.findViewById(R.id.news_about_layout_phone);
        LinearLayout aboutlayoutaddress= (LinearLayout)view.findViewById(R.id.news_about_layout_address);
        LinearLayout aboutlayoutwebsite= (LinearLayout)view.findViewById(R.id.news_about_layout_website);
        
        // The phone, address and website rows get only a 5*rateX bottom gap; the top is 0 times
        // rateX and so always 0.
        aboutlayoutphone.setPadding(0, (int)(0 * mPrefs.getFloat("rateX", 0)),
                                                            0,
                                                            (int)(5 * mPrefs.getFloat("rateX", 0)));
        aboutlayoutaddress.setPadding(0, (int)(0 * mPrefs.getFloat("rateX", 0)),
                                                            0,
                                                            (int)(5 * mPrefs.getFloat("rateX", 0)));
        aboutlayoutwebsite.setPadding(0, (int)(0 * mPrefs.getFloat("rateX", 0)),
                                                            0,
                                                            (int)(5 * mPrefs.getFloat("rateX", 0)));
		
		layoutTitle.getLayoutParams().height 	= (int)(88 * mPrefs.getFloat("rateX", 0));
		// The gallery is 305*rateX high, one more than the 304-unit image cells it shows. Spacing
		// between cells is 15*rateX.
		aboutGallery.getLayoutParams().height	= (int)(305 * mPrefs.getFloat("rateX", 0));
		aboutGallery.setSpacing((int)(15 * mPrefs.getFloat("rateX", 0)));
		
		// Vertical padding only around the page indicator.
		aboutSelectSign.setPadding(0, (int)(10 * mPrefs.getFloat("rateY", 0)),
		                            0,
		                            (int)(10 * mPrefs.getFloat("rateY", 0)));

		// A 30-unit side inset for the content block; with rateX 1.5 it is 45.
		layoutContent.setPadding((int)(30 * mPrefs.getFloat("rateX", 0)),
		                            0,
		                            (int)(30 * mPrefs.getFloat("rateX", 0)),
		                            0);
		
		// Each of the four contact texts gets a 15*rateX left gap from its button.
		textViewTableRowPhone.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)),
		                            0,
		                            0,
		                            0);
		
		textViewTableRowAddress.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)),
		                            0,
		                            0,
		                            0);
		
		textViewTableRowWebsite.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)),
                0,
                0,
                0);
		
		textViewTableRowFans.setPadding((int)(15 * mPrefs.getFloat("rateX", 0)),
                0,
                0,
                0);
		// A 10*rateY gap at the bottom of the scroll content.
		layoutScrollView.setPadding(0,
		                       0,
		                       0,
		                       (int)(10 * mPrefs.getFloat("rateY", 0)));

		
		// The store heading spans the same 540*rateX width as the gallery images and is 110*rateX
		// high.
		textViewStoreTitle.getLayoutParams().width  = (int)(540 * mPrefs.getFloat("rateX", 0));
        textViewStoreTitle.getLayoutParams().height = (int)(110 * mPrefs.getFloat("rateX", 0));

		// All four contact buttons are 72-unit squares, scaled by rateX so they stay square.
		buttonPhone.getLayoutParams().width= (int)(72 * mPrefs.getFloat("rateX", 0));
        buttonPhone.getLayoutParams().height= (int)(72 * mPrefs.getFloat("rateX", 0));
        
        buttonAddress.getLayoutParams().width= (int)(72 * mPrefs.getFloat("rateX", 0));
        buttonAddress.getLayoutParams().height= (int)(72 * mPrefs.getFloat("rateX", 0));
        
        buttonWebsite.getLayoutParams().width= (int)(72 * mPrefs.getFloat("rateX", 0));
        buttonWebsite.getLayoutParams().height= (int)(72 * mPrefs.getFloat("rateX", 0));
        
        buttonFans.getLayoutParams().width= (int)(72 * mPrefs.getFloat("rateX", 0));
        buttonFans.getLayoutParams().height= (int)(72 * mPrefs.getFloat("rateX", 0));
		
		// Every text on this screen uses 16sp, including the four contact rows and the heading.
		textViewTitle.setTextSize(16);
		textViewAbout.setTextSize(16);
		
		textViewTableRowPhone.setTextSize(16);
		textViewTableRowAddress.setTextSize(16);
		textViewTableRowWebsite.setTextSize(16);
		textViewTableRowFans.setTextSize(16);
		
		textViewStoreTitle.setTextSize(16);
		
		// Title drawable choice from the about title string.
		if("".equals(mContext.getResources().getString(R.string.news_about_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		
		return view;
	}
	
	/**
	 * <pre>
	 * 最新消息 店家列表   activity_news_storelist.xml
	 * </pre>
	 */
	public static View viewNewsStoreList(Context mContext){
		// Builds the store list screen's title bar; its rows come from
		// adapterNewsStoreListListView.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 		= View.inflate(mContext, R.layout.activity_news_storelist, null);
	
		RelativeLayout layoutTitle 				= 	(RelativeLayout)view.findViewById(R.id.news_storelist_layout_title);
		TextView textViewNewsStoreListTitle	 		= (TextView)view.findViewById(R.id.news_storelist_textview_title);
		// Title height of 88*rateX and 16sp text, as on the other list screens.
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		textViewNewsStoreListTitle.setTextSize(16);
		// Empty store list title string selects view_title_image, otherwise title_image.
		if("".equals(mContext.getResources().getString(R.string.news_storelist_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		return view;
	}
	
	/**
	 * <pre>
	 * 最新消息 activity_news.xml
	 * </pre>
	 */
	public static View viewNews(Context mContext){
		// Builds the news home screen: a title bar with an about button, and a page indicator row.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 		view 				= View.inflate(mContext, R.layout.activity_news, null);

		RelativeLayout layoutTitle 		= 	(RelativeLayout)view.findViewById(R.id.news_layout_title);
		TextView textViewTitle	 		= (TextView)view.findViewById(R.id.news_textview_title);
		Button buttonAbout						= (Button)view.findViewById(R.id.news_button_about);
		LinearLayout  layoutSelectSign 	= (LinearLayout)view.findViewById(R.id.news_layout_selectsign);
		
		layoutTitle.getLayoutParams().height 		= (int)(88 * mPrefs.getFloat("rateX", 0));
		// The about button is 120 by 58, scaled by rateX; with rateX 1.5 it is 180 by 87.
		buttonAbout.getLayoutParams().width 		= (int)(120 * mPrefs.getFloat("rateX", 0));
		buttonAbout.getLayoutParams().height 		= (int)(58 * mPrefs.getFloat("rateX", 0));
		
		// Vertical padding only around the page indicator, 10*rateY above and below.
		layoutSelectSign.setPadding(	0,(int)(10 * mPrefs.getFloat("rateY", 0)),
										0,(int)(10 * mPrefs.getFloat("rateY", 0)));
		
		textViewTitle.setTextSize(16);
		
		// Title drawable choice from the news title string.
		if("".equals(mContext.getResources().getString(R.string.news_textview_title))){
			layoutTitle.setBackgroundResource(R.drawable.view_title_image);
		}else{
			layoutTitle.setBackgroundResource(R.drawable.title_image);
		}
		return view;
	}
	
	/**
	 * <pre>
	 * MainActivity 設定TabHost activity_main.xml
	 * </pre>
	 */
	public static View viewMain(Context mContext){
		// Builds the main tab screen and sizes only its tab strip.
		final SharedPreferences	mPrefs			= mContext.getSharedPreferences("UserData", 	Context.MODE_PRIVATE);
		View 	view 	= View.inflate(mContext, R.layout.activity_main, null);
		// android.R.id.tabs is the framework id under which a TabHost looks for its TabWidget, so
		// the XML must use that id for this lookup to succeed.
		TabWidget tabWidget  =(TabWidget)view.findViewById(android.R.id.tabs);
		
		// The tab strip is 100*rateX high; with rateX 1.5 it is 150. Its width and the tab
		// contents stay as in the XML.
		tabWidget.getLayoutParams().height = (int)(100*mPrefs.getFloat("rateX", 0)); 
		return view;
	}
}
