/*
 * Runs the app end to end under Robolectric against a local LoyaltyServer. It builds the launcher,
 * waits for the intent it starts, builds Activity_Main from that intent and delivers a push. It
 * then visits every tab and builds the current tab's activity. Each screen goes through show,
 * which prints its text and the value Host.screenshot returns. The server is stopped in finally
 * whether or not a step fails.
 */
package com.talrevex.loyalty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import com.talrevex.dozo.R;

import com.talrevex.server.LoyaltyServer;

/**
 * Starts the app as its host would: the launcher activity, then the screen it opens (Activity_Main)
 * and the current tab's screen. Prints what each screen shows and saves a PNG of it under target/screens.
 * Run it with README's start command; `mvn test` does not run it by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void start() throws Exception {
		LoyaltyServer server = Host.server();
		Host.device();
		try {
			Activity_CheckWIFI launcher = Robolectric.buildActivity(Activity_CheckWIFI.class).setup().get();
			show(launcher);
			Intent next = null;
			// Polls every 100 ms with no limit, since the launcher starts its next activity from
			// background work.
			while ((next = shadowOf(launcher).getNextStartedActivity()) == null)
				Thread.sleep(100);
			Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
			Host.deliverPush(main);
			TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
			// The tab specs appear only after Activity_Main's setup work, so the loop waits for
			// the memberTab spec.
			Host.waitFor(() -> shadowOf(tabHost).getSpecByTag("memberTab") != null);
			show(main);
			// Counts down from 4 to 0, printing each tab's icon resource name and target activity;
			// tab 0 is current when the loop ends.
			for (int i = 4; i >= 0; i--) {
				tabHost.setCurrentTab(i);
				ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabHost).getCurrentTabSpec());
				ImageView icon = (ImageView) spec.getIndicatorAsView().findViewById(R.id.imageTabLayout);
				System.out.println("tab " + i + " " + spec.getIndicatorAsView().getResources().getResourceEntryName(
						shadowOf(icon.getBackground()).getCreatedFromResId()) + " -> " + spec.getContentAsIntent().getComponent().getShortClassName());
			}
			// Reads the current tab's content intent and builds that activity by its class name.
			Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabHost).getCurrentTabSpec())).getContentAsIntent();
			Activity current = Robolectric.buildActivity(
					Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
			long end = System.currentTimeMillis() + 3000;
			// The condition turns true only after three seconds, so this simply waits that long
			// before the last screen is shown.
			Host.waitFor(() -> System.currentTimeMillis() > end);
			show(current);
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints a header with the activity's simple name and what Host.screenshot returns, then the
	 * texts Host.texts gathers from the window's view tree.
	 */
	private static void show(Activity activity) throws Exception {
		System.out.println("==== " + activity.getClass().getSimpleName() + " (" + Host.screenshot(activity, activity.getClass().getSimpleName()) + ")");
		System.out.println(Host.texts(activity.getWindow().getDecorView()));
	}
}
