/*
 * These static fields live for the whole process; BaseViewGroup reads entry i of listPoint as the
 * id of page i's indicator within viewCollection.
 */
package com.talrevex.object;

import java.util.List;

import android.app.Activity;
import android.view.View;

/**
 * 畫面之間共用的資料
 */
public class Constants {
	//開啟登入頁之前的畫面
	public static Activity fromActivity;
	//店家網站與粉絲團
	public static String web_url = "";
	public static String fb_url = "";
	//集點畫面與其頁數圖示 id
	public static View viewCollection;
	public static List<Integer> listPoint;
}
