/*
 * Drives the news screens under Robolectric: the home gallery, the store list, one store's page
 * and the store map. Each test builds its activity with setup() and polls with Host.waitFor until
 * a background load has filled an adapter, since the data arrives after setup returns. Navigation
 * is read from the activity shadow's queue of started intents: peekNextStartedActivity waits
 * without consuming an intent, and getNextStartedActivity removes it. The static helpers tap,
 * gpsFix and confirm imitate a finger on a view, a location reading and a press on a dialog's
 * positive button; SharedRulesTest reuses tap.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.maps.MapView;
import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/** News home, store list, store page and store map, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Started fresh for each test in setUp and stopped in tearDown, so no test sees another's
	 * server.
	 */
	private LoyaltyServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		app = Host.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Dispatches a lone ACTION_UP at (0,0) with no ACTION_DOWN before it, so it goes through the
	 * view's touch handling rather than performClick; the screens tested here must act on that up
	 * event.
	 */
	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** GPS on, and a fix that the app's GpsUtil keeps. */
	static void gpsFix(Context app, double latitude, double longitude) {
		// Turns the GPS provider on before GpsUtil is asked for a location, and simulates the fix
		// only after that request.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		com.dratara.util.GpsUtil.getLocation(app);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf(lm).simulateLocation(here);
		// Runs the callbacks posted to the main thread, so the fix has been delivered before the
		// caller goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Presses the positive button of the newest dialog; it throws if no dialog was shown or the
	 * newest one is not an AlertDialog.
	 */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the click run before the caller inspects the started activities.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void newsShowsTheIndexPhotosInSortOrderWithDotsAndAboutOpensTheStoreList() throws Exception {
		Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
		Gallery gallery = (Gallery) news.findViewById(R.id.news_gallery);
		// The gallery gets its adapter only once the index photos have loaded, so reading it
		// earlier would give null.
		Host.waitFor(() -> gallery.getAdapter() != null);
		// Reads the adapter's private URL list through reflection.
		Field images = Adapter_News_Image.class.getDeclaredField("listHomeImage");
		images.setAccessible(true);
		String domain = "http://127.0.0.1:18080";
		// The expected order c, a, b follows the server's sort order, not the file names.
		assertEquals(Arrays.asList(domain + "/images/index_c.png", domain + "/images/index_a.png", domain + "/images/index_b.png"),
				images.get(gallery.getAdapter()));
		// One dot per photo: three photos give three children in the selection strip.
		assertEquals(3, ((LinearLayout) news.findViewById(R.id.news_layout_selectsign)).getChildCount());

		tap(news.findViewById(R.id.news_button_about));
		// Peeks so that the intent stays queued for getNextStartedActivity on the next line.
		Host.waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
		assertEquals(Activity_News_StoreList.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeListShowsTheStoresWithTheirDistanceFromTheGpsFix() throws Exception {
		// The fix is the origin from which every row's distance is measured.
		gpsFix(app, 25.0478, 121.5170); // near 台北車站
		Activity_News_StoreList list = Robolectric.buildActivity(Activity_News_StoreList.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.news_storelist_listview);
		Host.waitFor(() -> listView.getAdapter() != null);
		assertEquals(3, listView.getAdapter().getCount());
		// Host.lines returns the row's texts in order, distance first and store name second.
		List<String> row1 = Host.lines(listView.getAdapter().getView(1, null, listView));
		assertEquals(Arrays.asList("0.2 公里", "多走 台北車站店"), row1);
		assertEquals(Arrays.asList("131.9 公里", "多走 台中公益店"), Host.lines(listView.getAdapter().getView(2, null, listView)));

		// Rows map to store serials: row 2 opens store "12" and row 0 opens "-1", each passed as a
		// string extra.
		shadowOf(listView).performItemClick(2);
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals("12", store.getStringExtra("store_sn"));
		shadowOf(listView).performItemClick(0);
		assertEquals("-1", shadowOf(list).getNextStartedActivity().getStringExtra("store_sn"));
	}

	@Test
	public void storePageShowsTheStoreAndItsButtonsCallAndOpenTheMap() throws Exception {
		// Store "11" is one branch; the page for "-1", built below, shows different content.
		Activity_News_About about = Robolectric.buildActivity(Activity_News_About.class,
				new Intent().putExtra("store_sn", "11")).setup().get();
		Gallery gallery = (Gallery) about.findViewById(R.id.news_about_gallery);
		Host.waitFor(() -> gallery.getAdapter() != null);
		String screen = Host.texts(about.getWindow().getDecorView());
		// The screen text is the failure message, so a failed check prints everything that was
		// shown.
		assertTrue(screen, screen.contains("多走 台北車站店") && screen.contains("台北車站旁，早上七點開門。")
				&& screen.contains("02-2371-1111") && screen.contains("官方網站"));
		// The fans section is hidden on a branch page and shown on the "-1" page in the next test.
		assertEquals(View.GONE, about.findViewById(R.id.news_about_layout_fans).getVisibility());
		assertEquals(1, gallery.getAdapter().getCount());

		// The phone button asks first; only after confirm does the ACTION_CALL intent start, with
		// the number as a tel: URI.
		tap(about.findViewById(R.id.news_about_button_phone));
		confirm();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-2371-1111", call.getDataString());

		tap(about.findViewById(R.id.news_about_button_address));
		confirm();
		// The map screen starts after the confirm's work, hence the wait before taking the intent.
		Host.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent map = shadowOf(about).getNextStartedActivity();
		assertEquals(Activity_News_Map.class.getName(), map.getComponent().getClassName());
		assertEquals(25.0463, map.getDoubleExtra("lat", 0), 1e-6);

		// A second page opened while the first is still alive checks that each page keeps its own
		// photo list: "-1" has 2 photos and the first page still has 1.
		Activity_News_About other = Robolectric.buildActivity(Activity_News_About.class,
				new Intent().putExtra("store_sn", "-1")).setup().get();
		Gallery otherGallery = (Gallery) other.findViewById(R.id.news_about_gallery);
		Host.waitFor(() -> otherGallery.getAdapter() != null);
		assertEquals(2, otherGallery.getAdapter().getCount());
		assertEquals(1, gallery.getAdapter().getCount()); // the first page keeps its own photos
	}

	@Test
	public void theSingleStorePageReadsTheStoreInfoAndItsPhotos() throws Exception {
		Activity_News_About about = Robolectric.buildActivity(Activity_News_About.class,
				new Intent().putExtra("store_sn", "-1")).setup().get();
		Gallery gallery = (Gallery) about.findViewById(R.id.news_about_gallery);
		Host.waitFor(() -> gallery.getAdapter() != null);
		assertEquals(2, gallery.getAdapter().getCount());
		// Unlike a branch page, this page shows its fans section and the text that goes with it.
		assertEquals(View.VISIBLE, about.findViewById(R.id.news_about_layout_fans).getVisibility());
		String screen = Host.texts(about.getWindow().getDecorView());
		assertTrue(screen, screen.contains("多走咖啡，從一杯好咖啡開始。") && screen.contains("粉絲團"));
	}

	@Test
	public void mapCentresOnTheStoreAndPlansARouteFromTheGpsFix() throws Exception {
		// GPS is enabled before the screen is built.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity_News_Map mapScreen = Robolectric.buildActivity(Activity_News_Map.class,
				new Intent().putExtra("lat", 25.0463).putExtra("lng", 121.517)).setup().get();
		MapView map = (MapView) mapScreen.findViewById(R.id.news_map_mapview);
		// Centre in micro-degrees: 25.0463 × 1,000,000 = 25046300, and 121.517 gives 121517000.
		assertEquals(25046300, map.getMapCenter().getLatitudeE6());
		assertEquals(121517000, map.getMapCenter().getLongitudeE6());
		// 21 is the top of the 1–21 range that MapController.setZoom clamps to.
		assertEquals(21, map.getZoomLevel());
		assertTrue(map.getOverlays().get(1) instanceof MapOverlay);

		// The fix becomes saddr in the route URL and the intent's extras become daddr.
		gpsFix(mapScreen, 25.04, 121.5);
		tap(mapScreen.findViewById(R.id.news_aboutmap_button_planning));
		assertEquals("http://maps.google.com/maps?f=d&saddr=25.04,121.5&daddr=25.0463,121.517&hl=tw",
				shadowOf(mapScreen).getNextStartedActivity().getDataString());

		// With GPS off, planning asks first; confirming opens the location settings screen instead
		// of a route.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tap(mapScreen.findViewById(R.id.news_aboutmap_button_planning));
		confirm();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(mapScreen).getNextStartedActivity().getAction());
	}

	@Test
	public void closingTheMapStopsTheLocationUpdates() throws Exception {
		// The controller is kept so that the lifecycle can be driven to destroy below.
		ActivityController<Activity_News_Map> controller = Robolectric.buildActivity(Activity_News_Map.class,
				new Intent().putExtra("lat", 25.0463).putExtra("lng", 121.517)).setup();
		gpsFix(controller.get(), 25.04, 121.5);
		// The user-location button registers exactly one location listener.
		tap(controller.get().findViewById(R.id.news_aboutmap_button_userlocation));
		LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		// Pausing, stopping and destroying the map must unregister that listener, leaving none.
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}
}
