/*
 * Robolectric tests for the coupon list, the unread count on the Coupons tab and
 * Activity_Discount_Content, run against a local LoyaltyServer. The first test reads notice 53
 * from the server before any screen opens. It then checks the rows, opens coupon 51 and shares it,
 * and after a pause and resume checks that the count fell and the row lost its unread label. The
 * second test opens a coupon with phone state permission withheld.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/** Coupons, read and unread, the Coupons tab's count, and a coupon's content. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
	private LoyaltyServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		// Stores a registration id in the GCM library's preferences, so the app finds itself
		// already registered.
		Host.device().getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "known").commit();
		Host.loggedIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Joins a row's texts with | and appends |未讀 while the unread label is visible, giving for
	 * example 拿鐵第二杯半價|折扣卷|     兌換狀態：未兌換|未讀.
	 */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return Host.texts(row).replace('\n', '|') + (row.findViewById(R.id.adapter_discount_listview_imageview_label).getVisibility() == View.VISIBLE ? "|未讀" : "");
	}

	@Test
	public void openingACouponShowsItAndMarksItRead() throws Exception {
		// Reading notice 53 marks it read on the server, so of three coupons two are unread and
		// the count starts at 2.
		Host.get("/api/GetNoticeDetail?account=" + Host.ACCOUNT + "&notice_sn=53&device_id=" + Host.IMEI);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		Host.waitFor(() -> shadowOf(tabHost).getSpecByTag("discountTab") != null);
		// The count view is found by the plain id 1.
		TextView count = (TextView) main.findViewById(1);

		ActivityController<Activity_Discount> controller = Robolectric.buildActivity(Activity_Discount.class).setup();
		Activity_Discount coupons = controller.get();
		Host.waitFor(() -> coupons.findViewById(R.id.discount_listview) != null
				&& ((ListView) coupons.findViewById(R.id.discount_listview)).getAdapter() != null);
		ListView list = (ListView) coupons.findViewById(R.id.discount_listview);
		assertEquals("2", count.getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("拿鐵第二杯半價|折扣卷|     兌換狀態：未兌換|未讀", row(list, 0));
		assertEquals("新年營業時間|一般訊息", row(list, 2));

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(coupons).getNextStartedActivity();
		// Row 0 carries notice 51, the coupon opened below.
		assertEquals("51", open.getStringExtra("notice_sn"));
		Activity_Discount_Content content = Robolectric.buildActivity(Activity_Discount_Content.class, open).setup().get();
		TextView title = (TextView) content.findViewById(R.id.discount_coupon_textview_contenttitle);
		Host.waitFor(() -> title.getText().length() > 0);
		assertEquals("拿鐵第二杯半價", title.getText().toString());
		assertEquals("折扣卷  兌換狀態：未兌換", ((TextView) content.findViewById(R.id.discount_coupon_textview_contentstate)).getText().toString());
		assertEquals("2026/12/01 ~ 2026/12/31", ((TextView) content.findViewById(R.id.discount_coupon_textview_time)).getText().toString());
		assertEquals("出示本券，拿鐵第二杯半價。", ((TextView) content.findViewById(R.id.discount_coupon_textview_contentuse)).getText().toString());
		// Only the code's length is checked: 12 characters.
		assertEquals(12, ((TextView) content.findViewById(R.id.discount_coupon_textview_code1)).getText().length());

		// posts is read right after the click with no waiting, so the share completes
		// synchronously here; reading at the old size gets this post.
		int posts = com.facebook.android.Facebook.posts.size();
		content.findViewById(R.id.discount_coupon_button_facebook).performClick();
		assertEquals("拿鐵第二杯半價", com.facebook.android.Facebook.posts.get(posts).getString("name"));
		Host.alert("分享成功！");

		// Pause and resume reload the list and the count. Opening notice 51 marked it read, so the
		// count falls to 1 and row 0 loses 未讀.
		controller.pause().resume();
		Host.waitFor(() -> "1".equals(count.getText().toString()));
		// The list is looked up again inside the condition, because the reload brings a new
		// ListView.
		Host.waitFor(() -> { // the reloaded list comes in a new view
			ListView reloaded = (ListView) coupons.findViewById(R.id.discount_listview);
			return reloaded.getAdapter() != null && reloaded.getAdapter().getCount() > 0 && !row(reloaded, 0).endsWith("未讀");
		});
		ListView again = (ListView) coupons.findViewById(R.id.discount_listview);
		assertEquals(3, again.getAdapter().getCount());
		assertEquals("拿鐵第二杯半價|折扣卷|     兌換狀態：未兌換", row(again, 0));
	}

	@Test
	public void aCouponOpensWhereTheDeviceIdMayNotBeRead() throws Exception {
		// Withholds READ_PHONE_STATE so the device id used in the detail request is read without
		// permission; the title still appearing shows the load succeeded.
		shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Activity_Discount_Content content = Robolectric.buildActivity(Activity_Discount_Content.class,
				new Intent().putExtra("notice_sn", "51")).setup().get();
		TextView title = (TextView) content.findViewById(R.id.discount_coupon_textview_contenttitle);
		Host.waitFor(() -> title.getText().length() > 0);
		assertEquals("拿鐵第二杯半價", title.getText().toString());
	}
}
