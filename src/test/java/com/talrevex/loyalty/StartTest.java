/*
 * Runs the launcher screen, Activity_CheckWIFI, without starting any server. The first test lets
 * the loading delay pass in real time, polling every 100 ms up to 60 times (about 6 s) for the
 * next screen and for the launcher to finish. The second takes away the active network and reads
 * the two choices the launcher's dialog offers.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher checks the network, stores the screen's scale and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensMainAfterTheLoadingDelay() throws Exception {
		Activity_CheckWIFI activity = Robolectric.buildActivity(Activity_CheckWIFI.class).setup().get();
		// Both scale factors must have been written as positive values; the default of 0 would
		// mean they were never stored.
		assertTrue(activity.getSharedPreferences("UserData", 0).getFloat("rateX", 0) > 0);
		assertTrue(activity.getSharedPreferences("UserData", 0).getFloat("rateY", 0) > 0);
		Intent next = null;
		// The loop ends once the intent has been taken and the activity is finishing, or after 60
		// rounds.
		for (int i = 0; i < 60 && (next == null || !activity.isFinishing()); i++) {
			Thread.sleep(100);
			// getNextStartedActivity removes the intent from the queue, so it is taken only once.
			if (next == null) next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkOffersSettingsOrLeaving() {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With null network info the device counts as having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Activity_CheckWIFI.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("前往設定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("離開程式", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
