/*
 * Member settings screen: onCreate sets mActivity, builds the layout through
 * LayoutSet.viewMemberSetting, shows it, then attaches click listeners. Tapping the rights text
 * opens Activity_Member_Setting_Rights, and tapping the version text opens
 * Activity_Member_Setting_Vistion. init must run first because both the layout call and the
 * listeners use mActivity.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrevex.dozo.R;

/**
 * 設定主頁面
 * @file Activity_Member_Setting.java
 * @brief 設定主頁面
 */
public class Activity_Member_Setting extends Activity {
	
	/**
	 * Set to this in init and used as the context for building the layout and for each Intent.
	 */
	private Activity mActivity;
	// view
	private View viewMemberSetting;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 初始化 */
		init();
		/** 設定主頁面 */
		viewMemberSetting = LayoutSet.viewMemberSetting(mActivity);
		setContentView(viewMemberSetting);
		// This must run after viewMemberSetting is assigned, because the listener setup searches
		// that view for both text views.
		initMemberSettingListener();
	}
	
	/**
	 * 監聽事件
	 * @brief 監控畫面的變化
	 */
	private void initMemberSettingListener(){
		/** "使用條款" */
		TextView textViewRights = (TextView) viewMemberSetting.findViewById(R.id.member_setting_textview_rights);
		/** "版本介紹" */
		TextView textViewVersion = (TextView) viewMemberSetting.findViewById(R.id.member_setting_textview_version);
		/** 使用條款按下後跳到此Activity */
		textViewRights.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An explicit Intent with no extras, so the target screen gets no data from here.
				Intent mIntent = new Intent();
				mIntent.setClass(mActivity, Activity_Member_Setting_Rights.class);
				startActivity(mIntent);
			}
		});
		/** 版本介紹按下後跳到此Activity */
		textViewVersion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(mActivity, Activity_Member_Setting_Vistion.class);
				startActivity(mIntent);
			}
		});
	}
	
	/** 
	 * 初始化
	 * @return void
	 */
	private void init() {
		mActivity = this;
	}
}
