/*
 * Robolectric tests for the stamp card screens against a LoyaltyServer started fresh for each
 * test, with Host's device and a logged-in account. They cover the card pager and its dots, and
 * exchanging a full card for codes with the server's point balance. They also cover the function
 * menu, the Facebook share, the exchange records and the campaign history. Background loads are
 * awaited with Host.waitFor conditions. Server data is read back over HTTP with Host.get to
 * compare with the screen.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.android.Facebook;
import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/** The stamp card, its exchange, the exchange records and the campaign history. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
	/**
	 * A new server for each test, stopped in tearDown, so no test sees another's exchanges.
	 */
	private LoyaltyServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Host.device();
		Host.loggedIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The card pager holds one child view per card.
	 */
	private static BaseViewGroup cards(Activity_Collection collection) {
		return (BaseViewGroup) collection.findViewById(R.id.collection_group);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theCardShowsThePointsAndAFullCardIsExchangedForCodes() throws Exception {
		Activity_Collection collection = Robolectric.buildActivity(Activity_Collection.class).setup().get();
		// The group exists before its cards arrive, so both are awaited. 14 points at six per card
		// give two full cards and one with 2, hence three children.
		Host.waitFor(() -> collection.findViewById(R.id.collection_group) != null && cards(collection).getChildCount() == 3);
		String screen = Host.texts(collection.getWindow().getDecorView());
		assertTrue(screen, screen.contains("2026/10/01  ~  2027/03/31") && screen.contains("兌換後請於 30 天內使用。"));
		// One dot per card.
		assertEquals(3, ((LinearLayout) collection.findViewById(R.id.collection_layout_sign)).getChildCount());
		ViewGroup partial = (ViewGroup) cards(collection).getChildAt(2);
		// The sixth stamp of the partial third card is disabled; on a full card it starts the
		// exchange below.
		assertFalse(partial.findViewById(R.id.collection_imageview_six6).isEnabled());

		((ViewGroup) cards(collection).getChildAt(0)).findViewById(R.id.collection_imageview_six6).performClick();
		// Host.alert finds the confirmation by its message; the positive button sends the
		// exchange.
		Host.alert("是否確定兌換?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_collection_exchangefinished_textview1) != null);
		Dialog codes = ShadowDialog.getLatestDialog();
		// 14 minus one card of 6 leaves 8.
		assertEquals(8, server.pointsOf(Host.ACCOUNT, "3"));
		// exchange_sn 1 is this first exchange; the dialog must show that record's two codes.
		JSONObject record = new JSONObject(Host.get("/api/MemberExchangeInfo?account=" + Host.ACCOUNT + "&exchange_sn=1"));
		assertEquals(record.getString("exchange_code1"), text(codes, R.id.dialog_collection_exchangefinished_textview1));
		assertEquals(record.getString("exchange_code2"), text(codes, R.id.dialog_collection_exchangefinished_textview2));
		assertEquals(View.GONE, codes.findViewById(R.id.dialog_collection_exchangefinished_imageview2).getVisibility());

		NewsTest.tap(codes.findViewById(R.id.dialog_collection_exchangefinished_button_clock));
		// Closing the codes dialog reloads the cards: 8 points make one full card and one with 2,
		// so two children.
		Host.waitFor(() -> cards(collection).getChildCount() == 2);

		((ViewGroup) cards(collection).getChildAt(0)).findViewById(R.id.collection_imageview_six6).performClick();
		Host.alert("是否確定兌換?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 8 minus 6 leaves 2. The check against codes makes sure the new codes dialog is read, not
		// the earlier one.
		Host.waitFor(() -> server.pointsOf(Host.ACCOUNT, "3") == 2 && ShadowDialog.getLatestDialog() != codes
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_collection_exchangefinished_textview1) != null);
		JSONObject second = new JSONObject(Host.get("/api/MemberExchangeInfo?account=" + Host.ACCOUNT + "&exchange_sn=2"));
		assertEquals(second.getString("exchange_code1"), text(ShadowDialog.getLatestDialog(), R.id.dialog_collection_exchangefinished_textview1));
	}

	@Test
	public void theMenuShowsTheMemberCodeAndOpensRecordsAndHistory() throws Exception {
		Activity_Collection collection = Robolectric.buildActivity(Activity_Collection.class).setup().get();
		Host.waitFor(() -> collection.findViewById(R.id.collection_group) != null && cards(collection).getChildCount() > 0);
		// The menu is opened again before each option, and the latest dialog is used each time.
		collection.findViewById(R.id.collection_button_function).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		NewsTest.tap(menu.findViewById(R.id.dialog_collection_button_collection));
		// DZ1001 is the member number the server holds for Host's account.
		assertEquals("DZ1001", text(ShadowDialog.getLatestDialog(), R.id.dialog_collection_membernumber_textview_barcode));

		collection.findViewById(R.id.collection_button_function).performClick();
		NewsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_collection_button_update));
		// The refresh option reports itself by a toast once its request finishes.
		Host.waitFor(() -> "點數已更新".equals(ShadowToast.getTextOfLatestToast()));

		collection.findViewById(R.id.collection_button_function).performClick();
		NewsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_collection_button_recode));
		// getNextStartedActivity removes the intent it returns, so the next check sees only what
		// the history option starts.
		assertEquals(Activity_Collection_Recode.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
		collection.findViewById(R.id.collection_button_function).performClick();
		NewsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_collection_button_history));
		assertEquals(Activity_Collection_History.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCampaignIsSharedOnFacebookWithTheFanPage() throws Exception {
		Activity_Collection collection = Robolectric.buildActivity(Activity_Collection.class).setup().get();
		Host.waitFor(() -> collection.findViewById(R.id.collection_group) != null && cards(collection).getChildCount() > 0);
		// Facebook.posts is static and keeps earlier tests' posts, so the new post is found from
		// the size before the click.
		int before = Facebook.posts.size();
		collection.findViewById(R.id.collection_imageview_facebook).performClick();
		Host.waitFor(() -> Facebook.posts.size() > before);
		Bundle post = Facebook.posts.get(before);
		assertEquals("集滿六點送拿鐵", post.getString("name"));
		// The fan page link is expected in the shared post.
		assertEquals("http://www.facebook.com/dozo.cafe", post.getString("link"));
		Host.alert("分享成功！");
	}

	@Test
	public void exchangeRecordsListTheExchangeAndOpenItsCodes() throws Exception {
		// Creates one exchange beforehand so the record list has exactly one row.
		Host.exchanged();
		Activity_Collection_Recode records = Robolectric.buildActivity(Activity_Collection_Recode.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.collection_recode_listview);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("拿鐵一杯", Host.texts(list.getAdapter().getView(0, null, list)));
		// The item click starts the detail screen, and that intent builds it.
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(records).getNextStartedActivity();
		Activity_Collection_Recode_Content content = Robolectric.buildActivity(Activity_Collection_Recode_Content.class, open).setup().get();
		TextView state = (TextView) content.findViewById(R.id.collection_recodecontent_textview_state);
		Host.waitFor(() -> state.getText().length() > 0);
		// A freshly made exchange is still unused, so its state reads 未兌換.
		assertEquals("未兌換", state.getText().toString());
		JSONObject record = new JSONObject(Host.get("/api/MemberExchangeInfo?account=" + Host.ACCOUNT + "&exchange_sn=1"));
		assertEquals(record.getString("exchange_code1"),
				((TextView) content.findViewById(R.id.collection_recodecontent_textview_barcode1)).getText().toString());
		assertEquals("拿鐵一杯", ((TextView) content.findViewById(R.id.collection_recodecontent_textview_titlecount)).getText().toString());
	}

	@Test
	public void historyListsTheCampaignsWithTheMembersPoints() throws Exception {
		Activity_Collection_History history = Robolectric.buildActivity(Activity_Collection_History.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.collection_history_listview);
		Host.waitFor(() -> list.getAdapter() != null);
		// Row 0 is the current campaign with the account's 14 points and no exchanges yet; row 1
		// starts with a past campaign's title.
		assertEquals(Arrays.asList("最新集點活動：集滿六點送拿鐵", "活動期間：2026/10/01 ~ 2027/03/31", "集點數：14  兌換次數：0"),
				Host.lines(list.getAdapter().getView(0, null, list)));
		assertEquals("集點紀錄：夏日集點送冰咖啡", Host.lines(list.getAdapter().getView(1, null, list)).get(0));
	}

	@Test
	public void swipingTheCardsMovesTheCurrentDot() throws Exception {
		Activity_Collection collection = Robolectric.buildActivity(Activity_Collection.class).setup().get();
		Host.waitFor(() -> collection.findViewById(R.id.collection_group) != null && cards(collection).getChildCount() == 3);
		BaseViewGroup cards = cards(collection);
		LinearLayout dots = (LinearLayout) collection.findViewById(R.id.collection_layout_sign);
		// Measured and laid out 400 px wide so one page is 400 px; without layout the width would
		// be zero and scroll offsets meaningless.
		cards.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
		cards.layout(0, 0, 400, cards.getMeasuredHeight());
		// A 200 px leftward drag moves to page 2 at scrollX 400, and the highlighted dot drawable
		// moves from dot 0 to dot 1.
		swipe(cards, 300, 100);
		assertEquals(400, cards.getScrollX());
		assertEquals(R.drawable.icon_collect01, shadowOf(((android.widget.ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_collect01c, shadowOf(((android.widget.ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		swipe(cards, 300, 250); // too short: stays
		assertEquals(400, cards.getScrollX());
		// Two rightward drags of 200 px: the first returns to page 1, and the second leaves
		// scrollX at 0.
		swipe(cards, 100, 300);
		swipe(cards, 100, 300); // no page before the first
		assertEquals(0, cards.getScrollX());
		assertEquals(R.drawable.icon_collect01c, shadowOf(((android.widget.ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Sends down, one move at the midpoint, and up, all with one timestamp and y of 50.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, toX, 50, 0));
	}
}
