package com.talrevex.loyalty;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.android.function.PropertiesUtil;
import com.talrevex.dozo.GCMIntentService;
import com.talrevex.server.LoyaltyServer;

/** What the phone and the launcher do for the app under Robolectric: shared by the tests and AppRun. */
public class Host {
	public static final String IMEI = "358240051111110";
	public static final String ACCOUNT = "100004271830001"; // stubs/facebook.properties
	/** The server the app talks to (ap.properties' ServerDomain). */
	static final String DOMAIN = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain");

	/** The device: phone state readable, with an IMEI. */
	public static Application device() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		// rateX and rateY are stored as 1 in UserData before any screen is built.
		app.getSharedPreferences("UserData", 0).edit().putFloat("rateX", 1).putFloat("rateY", 1).commit();
		return app;
	}

	/** A member registered from this device, as the register form posts it. */
	public static void member() throws IOException {
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(DOMAIN + "/api/InsertMember").openConnection();
		post.setDoOutput(true);
		try (java.io.OutputStream out = post.getOutputStream()) {
			// The form body is URL-encoded, so "@" is sent as %40. city, area and address are sent
			// empty.
			out.write(("account=" + ACCOUNT + "&nickname=Ming&imei=" + IMEI + "&email=m%40example.com&mobile=0912345678"
					+ "&birthday_string=1990-05-20&gender=1&push_broadcast=1&name=Ming&city=&area=&address=").getBytes("UTF-8"));
		}
		// Any status other than 200 means the member was not registered.
		if (post.getResponseCode() != 200)
			throw new IOException("InsertMember answered " + post.getResponseCode());
	}

	/** What the server answers to a GET of this path, as the app would ask it. */
	public static String get(String path) throws IOException {
		try (java.io.InputStream in = new java.net.URL(DOMAIN + path).openStream()) {
			// The whole body is read and decoded as UTF-8.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The member's first full card of the current campaign (activity 3) exchanged, as the stamp card asks the server. */
	public static void exchanged() throws IOException {
		get("/api/ExchangeMemberPoints?account=" + ACCOUNT + "&activity_sn=3&device_id=" + IMEI);
	}

	/** A registered member, logged in on this device. */
	public static void loggedIn() throws IOException {
		member();
		RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("account_id", ACCOUNT)
				.putString("account_number", "DZ1001").putBoolean("account_login", true).putBoolean("account_push", true).commit();
	}

	public static LoyaltyServer server() throws Exception {
		return LoyaltyServer.startForApp();
	}

	/** The push service's part: hands the intent the app last sent it to the app's GCMIntentService. */
	public static void deliverPush(Context context) {
		// The intent is removed from the started services; it is null if the app never started
		// one.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// onHandleIntent runs directly on the calling thread, not on the service's worker.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	/** Runs the main looper until the condition holds (the app's threads post to it), for at most 20 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// The app's threads post results to the main looper. Under Robolectric those posts run
			// only when the looper is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The sleep gives the app's background threads time to finish their requests.
			Thread.sleep(50);
		}
	}

	/** Waits for the app to show an alert with this title (a progress dialog may show first). */
	public static android.app.AlertDialog alert(String title) throws InterruptedException {
		// getTitle returns a CharSequence that can be null; String.valueOf makes the comparison
		// plain text.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
				&& title.equals(String.valueOf(shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitle())));
		return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	/** Starts the activity the app asked for last, as the system would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails and names whatever was started instead, or null if nothing was.
		if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The texts a person sees on the screen, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped; each text ends with a newline, which trim removes at the end.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static List<String> lines(View view) {
		return java.util.Arrays.asList(texts(view).split("\n"));
	}

	/** Saves a PNG of the activity's window (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The size is at least 1×1, because createBitmap rejects a zero width or height, as before
		// layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Filled with white so areas the window does not paint are white in the PNG.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
