package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.android.function.ImageManager;
import com.sun.net.httpserver.HttpServer;
import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/**
 * The rules the screens rest on: the handler's error messages, a return_code that logs out, member-only screens, the forms' checks,
 * a list loaded twice at once, an image that does not decode.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
	/**
	 * Set by serverAnswers; null when the test uses no fixed-body server or has already stopped
	 * it.
	 */
	private HttpServer answering;
	private LoyaltyServer server;

	@After
	public void tearDown() {
		if (answering != null)
			answering.stop(0);
		if (server != null)
			server.stop();
	}

	/** A server at the app's address that answers every call with this body. */
	private void serverAnswers(String body) throws Exception {
		serverAnswers(body, 0);
	}

	/** The same, each answer after this many milliseconds. */
	private void serverAnswers(String body, long delay) throws Exception {
		// A backlog of 0 asks for the system default.
		answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		// A cached pool lets delayed answers to concurrent requests run side by side instead of
		// queuing, which the twice-loaded list test needs.
		answering.setExecutor(Executors.newCachedThreadPool());
		answering.createContext("/", exchange -> {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// The handler may throw only IOException, so the interruption is wrapped.
				throw new java.io.IOException(e);
			}
			// The length sent is the byte count of the UTF-8 body, not its character count, since
			// the bodies hold Chinese text.
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		answering.start();
	}

	/**
	 * Opening product "101" starts a load whose failure is reported as a toast; the caller must
	 * reset the toasts first, or an old toast ends the wait at once.
	 */
	private static String toastOfTheProductScreen() throws Exception {
		Robolectric.buildActivity(Activity_Menu_Explain.class, new Intent().putExtra("product_sn", "101")).setup();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theHandlerNamesEachKindOfFailure() throws Exception {
		Host.device();
		// With nothing listening on the port, the handler reports a timeout.
		assertEquals("網路連線逾時", toastOfTheProductScreen()); // nothing listens
		ShadowToast.reset();

		serverAnswers("{\"status\":\"Fail\"}");
		assertEquals("伺服器讀取錯誤", toastOfTheProductScreen());
		ShadowToast.reset();
		// Stopped before the next serverAnswers binds the same port again.
		answering.stop(0);

		serverAnswers("<html>not json</html>");
		assertEquals("資料解析錯誤", toastOfTheProductScreen());
		ShadowToast.reset();
		answering.stop(0);
		// Cleared so that tearDown does not stop it a second time.
		answering = null;

		// A raw socket on the same port answers with bytes that are not HTTP, so the call fails
		// while reading the reply rather than while connecting.
		try (ServerSocket garbage = new ServerSocket(18080, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
			Thread talker = new Thread(() -> {
				try (Socket s = garbage.accept(); OutputStream out = s.getOutputStream()) {
					// Reads the request before writing, so the reply comes after the app has sent
					// its call.
					s.getInputStream().read(new byte[4096]);
					out.write("NOT HTTP AT ALL\r\n\r\n".getBytes("UTF-8"));
				} catch (Exception e) {
					// the test fails on the toast
				}
			});
			talker.start();
			assertEquals("伺服器連線失敗", toastOfTheProductScreen());
		}
		ShadowToast.reset();

		ConnectivityManager cm = (ConnectivityManager) Host.device().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check fails before any call is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("請確認網路狀態", toastOfTheProductScreen());
	}

	@Test
	public void aReturnCodeLogsTheMemberOutAndOpensTheLogin() throws Exception {
		server = Host.server();
		SharedPreferences user = Host.device().getSharedPreferences("UserData", 0);
		// An account the server does not know, marked as logged in, makes the history load come
		// back with a return_code that logs out.
		user.edit().putString("account_id", "someone-unknown").putBoolean("account_login", true).commit();
		Activity_Collection_History history = Robolectric.buildActivity(Activity_Collection_History.class).setup().get();
		Host.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		assertEquals(Activity_Member_FbLogin.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		// The default passed here is true, so the check passes only if the screen wrote false;
		// removing the key would fail it.
		assertFalse(user.getBoolean("account_login", true));
	}

	@Test
	public void screensForMembersOpenTheLoginFirst() {
		Host.device();
		// Each member-only screen, opened without a logged-in member, goes to the login screen
		// first.
		for (Class<? extends Activity> screen : java.util.Arrays.asList(Activity_Collection.class, Activity_Discount.class, Activity_Member.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertEquals(Activity_Member_FbLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void registerAsksForEachRequiredField() {
		Host.device();
		Activity_Member_Register register = Robolectric.buildActivity(Activity_Member_Register.class).setup().get();
		int[] fields = {R.id.member_register_edittext_email, R.id.member_register_edittext_year, R.id.member_register_edittext_phone,
				R.id.member_register_edittext_name};
		String[] filled = {"ming@example.com", "1990", "0912345678", "王小明"};
		String[] asks = {"電子信箱為必填欄位", "生日為必填欄位", "手機號碼為必填欄位", "姓名為必填欄位"};
		((EditText) register.findViewById(R.id.member_register_edittext_month)).setText("05");
		((EditText) register.findViewById(R.id.member_register_edittext_day)).setText("20");
		// Each pass taps check, expects the ask for field i, then fills that field; the asks must
		// come in the order email, birthday, phone, name.
		for (int i = 0; i < fields.length; i++) {
			NewsTest.tap(register.findViewById(R.id.member_register_button_check));
			assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
			((EditText) register.findViewById(fields[i])).setText(filled[i]);
		}
	}

	@Test
	public void changeDataAsksForThePhoneAndTheName() throws Exception {
		server = Host.server();
		Host.device();
		Host.loggedIn();
		Activity_Member_Change change = Robolectric.buildActivity(Activity_Member_Change.class).setup().get();
		EditText phone = (EditText) change.findViewById(R.id.member_rechange_edittext_phone);
		// The phone field is filled by the member data load, so the test waits for it before
		// clearing it.
		Host.waitFor(() -> phone.getText().length() > 0);
		phone.setText("");
		NewsTest.tap(change.findViewById(R.id.member_rechange_button_check));
		assertEquals("手機號碼為必填欄位", ShadowToast.getTextOfLatestToast());
		phone.setText("0912345678");
		((EditText) change.findViewById(R.id.member_rechange_edittext_name)).setText("");
		NewsTest.tap(change.findViewById(R.id.member_rechange_button_check));
		assertEquals("姓名為必填欄位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exchangeRecordsLoadedTwiceAtOnceListEachExchangeOnce() throws Exception {
		// The 500 ms delay keeps the first load in flight while the second one starts.
		serverAnswers("{\"status\":\"Success\",\"exchanges\":[{\"gift_title\":\"拿鐵一杯\",\"exchange_time\":\"未兌換\",\"image\":\"\",\"exchange_sn\":\"1\"}]}", 500);
		Host.device();
		ActivityController<Activity_Collection_Recode> controller = Robolectric.buildActivity(Activity_Collection_Recode.class).setup();
		// Resuming starts a second load of the same list.
		controller.pause().resume(); // back from a record while the list still loads
		ListView list = (ListView) controller.get().findViewById(R.id.collection_recode_listview);
		Host.waitFor(() -> list.getAdapter() != null);
		// Waits out the second answer, then runs the results posted to the main thread; the one
		// exchange must appear once, not twice.
		Thread.sleep(1000); // the second answer
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void changeDataAsksForABirthdayTheServerLeftEmpty() throws Exception {
		// Every field comes back filled except birthday_string, so the birthday ask is the only
		// one left.
		serverAnswers("{\"status\":\"Success\",\"mobile\":\"0912345678\",\"email\":\"m@example.com\",\"name\":\"Ming\",\"gender\":\"1\",\"birthday_string\":\"\"}");
		Host.device().getSharedPreferences("UserData", 0).edit().putString("account_id", Host.ACCOUNT).commit();
		Activity_Member_Change change = Robolectric.buildActivity(Activity_Member_Change.class).setup().get();
		EditText phone = (EditText) change.findViewById(R.id.member_rechange_edittext_phone);
		Host.waitFor(() -> phone.getText().length() > 0);
		NewsTest.tap(change.findViewById(R.id.member_rechange_button_check));
		assertEquals("生日為必填欄位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does
	public void anImageThatDoesNotDecodeIsKeptAsNoImage() throws Exception {
		serverAnswers("<html>not an image</html>");
		String url = Host.DOMAIN + "/images/not-an-image.png";
		new ImageManager().startImageManagerAdapter(new Adapter_News_Image(Host.device(), Arrays.asList(url)), Arrays.asList(url));
		// The cache is static and keyed by URL; the entry appears even though the decode failed,
		// holding a null bitmap.
		Host.waitFor(() -> ImageManager.imageCache.containsKey(url));
		assertNull(ImageManager.imageCache.get(url).getImageBitmap());
	}
}
