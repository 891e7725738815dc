/*
 * Checks push registration and delivery through GCMRegistrar and the app's GCMIntentService.
 * Starting Activity_Main sets the service's static waitingForId; Host.deliverPush hands the
 * registration over, which clears the flag, and the test then waits for the app to mark the upload
 * done before asking the server which IMEI owns the key. For messages, a RECEIVE intent built by
 * serviceIntent is handed straight to onHandleIntent, and the posted notification's text and
 * target are checked.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gcm.GCMRegistrar;
import com.talrevex.dozo.GCMIntentService;
import com.talrevex.server.LoyaltyServer;

/** The push id is fetched, sent to the server with the IMEI, and a pushed message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Started for each test and stopped in tearDown.
	 */
	private LoyaltyServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registrationEndsTheWaitAndTheKeyReachesTheServer() throws Exception {
		Context app = Host.device();
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Static state, so it carries across the screens that share the process.
		assertTrue(GCMIntentService.waitingForId);
		Host.deliverPush(main);
		assertFalse(GCMIntentService.waitingForId);
		// Read from the registrar's preferences, where register() stored the id it made.
		String pushKey = GCMRegistrar.getRegistrationId(main);
		// The app sets "flag" in gcm_preference once the key has been sent; waiting on it keeps
		// the server lookup from racing the upload.
		Host.waitFor(() -> app.getSharedPreferences("gcm_preference", 0).getBoolean("flag", false));
		assertEquals(Host.IMEI, server.imeiOfPushKey(pushKey));
	}

	@Test
	public void aPushedMessageBecomesANotificationThatOpensTheApp() {
		Context app = Host.device();
		Intent message = GCMRegistrar.serviceIntent(app, "com.google.android.c2dm.intent.RECEIVE").putExtra("message", "拿鐵第二杯半價");
		// Calling onHandleIntent directly runs the handling on the test thread, so the
		// notification exists as soon as the call returns.
		Robolectric.buildService(GCMIntentService.class, message).create().get().onHandleIntent(message);
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("拿鐵第二杯半價", notification.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens the launcher screen, not the main screen.
		assertEquals(Activity_CheckWIFI.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
