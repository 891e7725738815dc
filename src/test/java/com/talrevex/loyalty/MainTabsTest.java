/*
 * Checks the tab host that Activity_Main builds: each of the five tags opens its screen through an
 * intent, the current tab's indicator uses the "_on" icon, a logged-in member's coupons tab shows
 * an unread count, and the tabs are still built with no network. It also checks that the back key
 * on the news screen asks before finishing. setUp stores a registration id in the preferences that
 * the GCM library keeps, so the app finds one already stored.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/** The five tabs, their icons, and the Coupons tab's unread count. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private LoyaltyServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Host.device().getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "known").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Finds the spec by tag through the tab host's shadow and unwraps its shadow; a tag with no
	 * spec fails there.
	 */
	private static ShadowTabSpec spec(TabHost tabHost, String tag) {
		return Shadow.extract(shadowOf(tabHost).getSpecByTag(tag));
	}

	/**
	 * Compares icons by the drawable resource that the indicator image's background was created
	 * from.
	 */
	private static int icon(TabHost tabHost, String tag) {
		ImageView image = (ImageView) spec(tabHost, tag).getIndicatorAsView().findViewById(R.id.imageTabLayout);
		return shadowOf(image.getBackground()).getCreatedFromResId();
	}

	@Test
	public void fiveTabsOpenTheirScreensAndTheCurrentIconIsOn() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		String[] tags = {"newsTab", "menuTab", "collectionTab", "discountTab", "memberTab"};
		Class<?>[] screens = {Activity_News.class, Activity_Menu.class, Activity_Collection.class, Activity_Discount.class, Activity_Member.class};
		for (int i = 0; i < 5; i++)
			assertEquals(screens[i].getName(), spec(tabHost, tags[i]).getContentAsIntent().getComponent().getClassName());
		assertEquals(R.drawable.tab_activity_on, icon(tabHost, "newsTab"));
		assertEquals(R.drawable.tab_collect, icon(tabHost, "collectionTab"));

		// Index 2 is collectionTab, so the news icon goes off and the collection icon goes on.
		tabHost.setCurrentTab(2);
		assertEquals(R.drawable.tab_activity, icon(tabHost, "newsTab"));
		assertEquals(R.drawable.tab_collect_on, icon(tabHost, "collectionTab"));
	}

	@Test
	public void loggedInTheCouponsTabShowsTheUnreadCount() throws Exception {
		Host.device().getSharedPreferences("UserData", 0).edit().putBoolean("account_login", true)
				.putString("account_id", Host.ACCOUNT).commit();
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		// The coupons tab may be added later, so the test waits for its spec before reading the
		// badge.
		Host.waitFor(() -> shadowOf(tabHost).getSpecByTag("discountTab") != null);
		// The badge is the view with id 1 inside the indicator; "3" is the unread count the server
		// holds for this account.
		TextView count = (TextView) spec(tabHost, "discountTab").getIndicatorAsView().findViewById(1);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("3", count.getText().toString());

		// With no active network, a second Activity_Main must show the toast and still build all
		// five tabs.
		shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity_Main offline = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Host.waitFor(() -> "請確認網路狀態".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		TabHost offlineTabs = (TabHost) offline.findViewById(android.R.id.tabhost);
		for (String tag : new String[] {"newsTab", "menuTab", "collectionTab", "discountTab", "memberTab"})
			org.junit.Assert.assertNotNull(tag, shadowOf(offlineTabs).getSpecByTag(tag));
	}

	@Test
	public void theBackKeyAsksBeforeLeaving() throws Exception {
		Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
		// Back must not finish the screen at once but raise the alert; only its positive button,
		// after the looper runs, finishes it.
		news.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		android.app.AlertDialog ask = Host.alert("確定離開多走？");
		assertEquals(false, news.isFinishing());
		ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(true, news.isFinishing());
	}
}
