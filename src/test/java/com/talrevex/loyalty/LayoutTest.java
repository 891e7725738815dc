/*
 * Checks that the app's screens, at the scale the launcher activity stores, give every visible
 * clickable view and every non-empty text a nonzero size inside its ancestors' bounds, except
 * where a scroll view or list lets the view be scrolled to. Each test opens screens against a
 * fresh server and a logged-in member, then waits with Host.waitFor until their loaded content is
 * present, because assertRoom skips empty texts and an unfilled screen would pass with little
 * checked. laidOut re-measures the window at its current size and walks the tree with assertRoom.
 * tapInWindow taps by screen position, so it only reaches a view that layout puts where it is
 * drawn.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/**
 * The screens at the scale that the launcher stores on Robolectric's default screen: every text, field and button that
 * a screen fills has room and lies in the window, or in a page or list that scrolls to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test talks to its own server.
	 */
	private LoyaltyServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Host.device();
		// Must run after Host.device(), which prepares the device, and before the screens under
		// test, which are meant to use the scale it stores.
		Robolectric.buildActivity(Activity_CheckWIFI.class).setup(); // stores the screen's scale
		// Posts InsertMember to the server, so it needs the server started above.
		Host.loggedIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lays the window out as its next frame would, then checks each view in it. */
	private static View laidOut(View root) {
		// Runs work that the app's threads posted to the main looper, so views they fill exist
		// before measuring.
		shadowOf(Looper.getMainLooper()).idle();
		// EXACTLY specs at the root's own size keep the window as it is; a root never laid out has
		// width 0, so every checked view would fail for lack of room.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		assertRoom(root);
		return root;
	}

	private static View laidOut(Activity activity) {
		return laidOut(activity.getWindow().getDecorView());
	}

	/**
	 * Children are checked before the view itself, and a subtree that is not VISIBLE is skipped
	 * whole. Only clickable views and TextViews holding text must have room; an empty text or a
	 * plain layout may be zero-sized.
	 */
	private static void assertRoom(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				assertRoom(((ViewGroup) view).getChildAt(i));
		if (!view.isClickable() && !(view instanceof TextView && ((TextView) view).length() > 0))
			return;
		// Views with no positive id are named by toString, only for the failure message.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
		assertTrue(name + " has no room", view.getWidth() > 0 && view.getHeight() > 0);
		// top and bottom track the view's vertical extent in the current ancestor's coordinates;
		// each step up adds the child's top offset. Example: a 40-high view at top 10 in a 45-high
		// parent gives 10..50, and 50 > 45 fails. Horizontal extents are not checked.
		int top = 0, bottom = view.getHeight();
		for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
			ViewGroup parent = (ViewGroup) child.getParent();
			top += child.getTop();
			bottom += child.getTop();
			// A scroll view or list can bring any of its rows into view, so from there on the view
			// counts as filling that container exactly, and the container's own bounds are checked
			// against the ancestors above it.
			if (parent instanceof ScrollView || parent instanceof AbsListView) { // reached by scrolling it
				top = 0;
				bottom = parent.getHeight();
			} else
				assertTrue(name + " lies outside " + parent, top >= 0 && bottom <= parent.getHeight());
		}
	}

	/**
	 * Sends a down and an up at the view's centre through the root, at one shared time, so the
	 * touch goes through normal hit-testing instead of calling the view's click listener directly.
	 */
	private static void tapInWindow(View root, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Needs at least two dots; equal tops and a larger left for the second show they were laid out
	 * in a row, not stacked.
	 */
	private static void assertDotsInARow(LinearLayout dots) {
		assertTrue(dots.getChildCount() > 1);
		assertEquals(dots.getChildAt(0).getTop(), dots.getChildAt(1).getTop());
		assertTrue(dots.getChildAt(1).getLeft() > dots.getChildAt(0).getLeft());
	}

	@Test
	public void theStampCardShowsItsPagesAndAFullCardsGiftCellTakesATap() throws Exception {
		Activity_Collection collection = Robolectric.buildActivity(Activity_Collection.class).setup().get();
		// The group is looked up on each poll because it may not exist yet; three children mean
		// the cards have been added.
		Host.waitFor(() -> collection.findViewById(R.id.collection_group) != null
				&& ((ViewGroup) collection.findViewById(R.id.collection_group)).getChildCount() == 3);
		View root = laidOut(collection);
		ViewGroup firstCard = (ViewGroup) ((ViewGroup) collection.findViewById(R.id.collection_group)).getChildAt(0);
		assertTrue(firstCard.getHeight() > 0);
		// Taps a cell of the first card by position; Host.alert then waits past any progress
		// dialog for the alert with this title.
		tapInWindow(root, firstCard.findViewById(R.id.collection_imageview_six6));
		Host.alert("是否確定兌換?");
	}

	@Test
	public void longPagesScrollToTheirEnd() throws Exception {
		// Exchanges a card on the server first, so the record page below has data to load.
		Host.exchanged();
		Activity_Collection_Recode_Content exchange = Robolectric.buildActivity(Activity_Collection_Recode_Content.class,
				new Intent().putExtra("exchange_sn", "1")).setup().get();
		Activity_Discount_Content coupon = Robolectric.buildActivity(Activity_Discount_Content.class,
				new Intent().putExtra("notice_sn", "51")).setup().get();
		Activity_Member_Change change = Robolectric.buildActivity(Activity_Member_Change.class).setup().get();
		// Waits until all three pages show loaded values, so the layout check covers filled
		// fields.
		Host.waitFor(() -> ((TextView) exchange.findViewById(R.id.collection_recodecontent_textview_state)).length() > 0
				&& ((TextView) coupon.findViewById(R.id.discount_coupon_textview_code1)).length() > 0
				&& ((TextView) change.findViewById(R.id.member_rechange_edittext_phone)).length() > 0);
		laidOut(exchange);
		laidOut(coupon);
		laidOut(change);
		laidOut(Robolectric.buildActivity(Activity_Member.class).setup().get());
		Activity_Member_Register register = Robolectric.buildActivity(Activity_Member_Register.class).setup().get();
		laidOut(register);
		// Tapping the year field opens a dialog; its window is checked like a screen.
		NewsTest.tap(register.findViewById(R.id.member_register_edittext_year));
		laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void listRowsGiveTheirTextsRoom() throws Exception {
		NewsTest.gpsFix(org.robolectric.RuntimeEnvironment.getApplication(), 25.0478, 121.5170);
		Robolectric.buildActivity(Activity_Main.class).setup();
		Activity_News_StoreList stores = Robolectric.buildActivity(Activity_News_StoreList.class).setup().get();
		Activity_Discount coupons = Robolectric.buildActivity(Activity_Discount.class).setup().get();
		Host.exchanged();
		Activity_Collection_Recode exchanges = Robolectric.buildActivity(Activity_Collection_Recode.class).setup().get();
		// The coupons list is checked for null before the cast, as it may not be in the view tree
		// yet.
		Host.waitFor(() -> ((ListView) stores.findViewById(R.id.news_storelist_listview)).getAdapter() != null
				&& coupons.findViewById(R.id.discount_listview) != null
				&& ((ListView) coupons.findViewById(R.id.discount_listview)).getAdapter() != null
				&& ((ListView) exchanges.findViewById(R.id.collection_recode_listview)).getAdapter() != null);
		// laidOut returns the decor view, so each list is found after its window has been laid out
		// and checked; each list must then hold at least one row.
		for (ListView list : new ListView[] {(ListView) laidOut(stores).findViewById(R.id.news_storelist_listview),
				(ListView) laidOut(coupons).findViewById(R.id.discount_listview),
				(ListView) laidOut(exchanges).findViewById(R.id.collection_recode_listview)})
			assertTrue(list.getChildCount() > 0);
	}

	@Test
	public void photoDotsStandInARowAndTheStorePageScrolls() throws Exception {
		Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
		Activity_News_About about = Robolectric.buildActivity(Activity_News_About.class,
				new Intent().putExtra("store_sn", "-1")).setup().get();
		// Three dots on the news page and a gallery adapter on the store page mean both have their
		// photos loaded.
		Host.waitFor(() -> ((LinearLayout) news.findViewById(R.id.news_layout_selectsign)).getChildCount() == 3
				&& ((Gallery) about.findViewById(R.id.news_about_gallery)).getAdapter() != null);
		laidOut(news);
		laidOut(about);
		// The dots are compared after layout, since before it every child has top and left 0 and
		// the row check would fail.
		assertDotsInARow((LinearLayout) news.findViewById(R.id.news_layout_selectsign));
		assertDotsInARow((LinearLayout) about.findViewById(R.id.news_about_layout_selectsign));
	}
}
