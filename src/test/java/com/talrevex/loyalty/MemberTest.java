/*
 * Runs the member flows against a fresh server: Facebook login, registration, the member card,
 * changing data, settings, and the wheel pickers for birthday and place. The tests pass state
 * through the "UserData" preferences: helpers write the profile or login state the app would have
 * stored, screens read it, and the assertions compare those preferences with the record that
 * server.member returns. Screens are chained with Host.startNext, which fails unless the app asked
 * for exactly the expected activity next.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.talrevex.dozo.R;
import com.talrevex.wheelview.WheelView;
import com.talrevex.server.LoyaltyServer;

/** Log in, register, member card, change data, settings. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * Started per test and stopped in tearDown.
	 */
	private LoyaltyServer server;
	/**
	 * The prepared device from Host.device(), with its fixed IMEI.
	 */
	private Context app;
	/**
	 * The preferences the app keeps login and profile state in.
	 */
	private SharedPreferences user;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		app = Host.device();
		user = app.getSharedPreferences("UserData", 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The profile Activity_Member_FbLogin keeps from Facebook (stubs/facebook.properties). */
	private void signedInWithFacebook() {
		user.edit().putString("account_id", Host.ACCOUNT).putString("account_nick", "王小明")
				.putString("account_mail", "xiaoming.wang@example.com").putString("account_gender", "1")
				.putString("account_birth_year", "1990").putString("account_birth_month", "05")
				.putString("account_birth_day", "20").commit();
	}

	/**
	 * Fails with a null pointer or cast error if the id is missing or not a text view.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void facebookLoginOfANewAccountKeepsTheProfileAndOpensRegister() throws Exception {
		Activity_Member card = Robolectric.buildActivity(Activity_Member.class).setup().get();
		Activity_Member_FbLogin login = Host.startNext(card, Activity_Member_FbLogin.class);
		login.findViewById(R.id.member_fblogin_button_logo).performClick();
		Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Host.startNext(login, Activity_Member_Register.class);
		assertEquals(Host.ACCOUNT, user.getString("account_id", ""));
		assertEquals("王小明", user.getString("account_nick", ""));
		assertEquals("1", user.getString("account_gender", ""));
		assertEquals("1990", user.getString("account_birth_year", ""));
		assertEquals("05", user.getString("account_birth_month", ""));
	}

	@Test
	public void aFacebookBirthdayWithoutTheYearIsLeftToTheRegisterForm() throws Exception {
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(new java.util.Locale("yy")); // facebook_yy.properties: birthday 05/20
		try {
			Activity_Member_FbLogin login = Robolectric.buildActivity(Activity_Member_FbLogin.class).setup().get();
			login.findViewById(R.id.member_fblogin_button_logo).performClick();
			Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			Host.startNext(login, Activity_Member_Register.class);
			assertEquals("", user.getString("account_birth_month", "?"));
		} finally {
			// Restores the default locale even when an assertion fails, so later tests see the
			// usual stubs.
			java.util.Locale.setDefault(locale);
		}
	}

	@Test
	public void registerShowsTheTermsThenTheMemberCardShowsTheMemberCode() throws Exception {
		signedInWithFacebook();
		user.edit().putString("account_gender", "0").commit();
		Activity_Member_Register register = Robolectric.buildActivity(Activity_Member_Register.class).setup().get();
		Host.startNext(register, Activity_Member_Setting_Rights.class);
		assertEquals("王小明", text(register, R.id.member_register_edittext_name));
		assertEquals("1990", text(register, R.id.member_register_edittext_year));
		((EditText) register.findViewById(R.id.member_register_edittext_phone)).setText("0912345678");
		NewsTest.tap(register.findViewById(R.id.member_register_button_check));
		Host.alert("註冊成功!");
		Map<String, String> member = server.member(Host.ACCOUNT);
		assertEquals("1990-05-20", member.get("birthday_string"));
		assertEquals("0", member.get("gender")); // the female radio the profile checked
		assertEquals(Host.IMEI, member.get("imei"));
		assertEquals(member.get("member_code"), user.getString("account_number", ""));
		assertTrue(user.getBoolean("account_login", false));

		// A new card screen reads the stored login and shows the code as text and as a barcode
		// bitmap.
		Activity_Member card = Robolectric.buildActivity(Activity_Member.class).setup().get();
		assertEquals("王小明", text(card, R.id.member_textview_name));
		assertEquals(member.get("member_code"), text(card, R.id.member_textview_barcode));
		assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.member_imageview_barcode)).getDrawable()).getBitmap());
	}

	@Test
	public void aMemberLogsInAndOnAnotherDeviceIsAskedToVerifyByMail() throws Exception {
		Host.member();
		signedInWithFacebook();
		Activity_Member card = Robolectric.buildActivity(Activity_Member.class).setup().get();
		Activity_Member_FbLogin login = Host.startNext(card, Activity_Member_FbLogin.class);
		Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Host.deliverPush(Host.startNext(login, Activity_Main.class));
		assertTrue(user.getBoolean("account_login", false));
		assertEquals(server.member(Host.ACCOUNT).get("member_code"), user.getString("account_number", ""));

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("990000862471854");
		Robolectric.buildActivity(Activity_Member_FbLogin.class).setup();
		Host.alert("非註冊時的認證裝置，請問是否發送驗證信?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.alert("驗證信發送成功！");
		assertEquals("1", server.member(Host.ACCOUNT).get("mail_sent"));

		Robolectric.buildActivity(Activity_Member_FbLogin.class).setup();
		Host.alert("非註冊時的認證裝置，請問是否重新發送驗證信?");
	}

	@Test
	public void theCardSavesThePushSwitchOnLeavingAndOpensChangeAndSettings() throws Exception {
		Host.loggedIn();
		ActivityController<Activity_Member> controller = Robolectric.buildActivity(Activity_Member.class).setup();
		Activity_Member card = controller.get();
		CheckBox push = (CheckBox) card.findViewById(R.id.member_checkbox_c2md);
		assertTrue(push.isChecked());
		push.performClick();
		controller.pause();
		Host.waitFor(() -> !user.getBoolean("account_push", true));
		assertEquals("0", server.member(Host.ACCOUNT).get("push_broadcast"));

		// Each button must start the named screen; getNextStartedActivity takes the intent, so the
		// second check sees only the second start.
		NewsTest.tap(card.findViewById(R.id.member_button_modify));
		assertEquals(Activity_Member_Change.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
		NewsTest.tap(card.findViewById(R.id.member_button_version));
		assertEquals(Activity_Member_Setting.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changeDataShowsTheServersDataChecksTheMailAndSavesIt() throws Exception {
		Host.member();
		Host.get("/api/UpdateMemberPush?account=" + Host.ACCOUNT + "&push_broadcast=0");
		signedInWithFacebook();
		Activity_Member_Change change = Robolectric.buildActivity(Activity_Member_Change.class).setup().get();
		Host.waitFor(() -> text(change, R.id.member_rechange_edittext_phone).length() > 0);
		assertEquals("0912345678", text(change, R.id.member_rechange_edittext_phone));
		assertEquals("1990 年 ", text(change, R.id.member_rechange_edittext_year));
		assertEquals("男性", text(change, R.id.member_rechange_edittext_sex));

		((EditText) change.findViewById(R.id.member_rechange_edittext_email)).setText("ming.example.com");
		NewsTest.tap(change.findViewById(R.id.member_rechange_button_check));
		assertEquals("電子信箱格式錯誤", ShadowToast.getTextOfLatestToast());

		((EditText) change.findViewById(R.id.member_rechange_edittext_email)).setText("ming@example.com");
		((EditText) change.findViewById(R.id.member_rechange_edittext_address)).setText("信義路五段 7 號");
		NewsTest.tap(change.findViewById(R.id.member_rechange_button_check));
		Host.alert("寫入成功!");
		assertEquals("ming@example.com", server.member(Host.ACCOUNT).get("email"));
		assertEquals("信義路五段 7 號", server.member(Host.ACCOUNT).get("address"));
		assertEquals("0", server.member(Host.ACCOUNT).get("push_broadcast")); // the member's own setting stays
	}

	@Test
	public void settingsOpenTheTermsAndTheVersion() throws Exception {
		// Each text opens its screen; both are then left to load their content before it is read.
		Activity_Member_Setting setting = Robolectric.buildActivity(Activity_Member_Setting.class).setup().get();
		setting.findViewById(R.id.member_setting_textview_rights).performClick();
		Activity_Member_Setting_Rights rights = Host.startNext(setting, Activity_Member_Setting_Rights.class);
		setting.findViewById(R.id.member_setting_textview_version).performClick();
		Activity_Member_Setting_Vistion version = Host.startNext(setting, Activity_Member_Setting_Vistion.class);
		Host.waitFor(() -> text(rights, R.id.member_settingrights_textview_content).length() > 0
				&& text(version, R.id.member_settingvistion_textview_content).length() > 0);
		assertTrue(text(rights, R.id.member_settingrights_textview_content).startsWith("會員權益"));
		assertEquals("多走 會員 App 1.0", text(version, R.id.member_settingvistion_textview_content));
	}

	@Test
	public void theBirthdayWheelsKeepTheDayWithinTheMonth() {
		Activity_Member_Register register = Robolectric.buildActivity(Activity_Member_Register.class).setup().get();
		NewsTest.tap(register.findViewById(R.id.member_register_edittext_year));
		android.app.Dialog wheels = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) wheels.findViewById(R.id.dialog_member_wheelview_year);
		WheelView month = (WheelView) wheels.findViewById(R.id.dialog_member_wheelview_month);
		WheelView day = (WheelView) wheels.findViewById(R.id.dialog_member_wheelview_day);
		int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		year.setCurrentItem(2007 - (thisYear - 100));
		day.setCurrentItem(30);
		month.setCurrentItem(1);
		assertEquals(27, day.getCurrentItem());
		year.setCurrentItem(2008 - (thisYear - 100));
		day.setCurrentItem(28);
		assertEquals(28, day.getCurrentItem());
		day.setCurrentItem(29);
		assertEquals(28, day.getCurrentItem()); // 2008 has 29 February days, no 30th

		// A drag of 60 pixels up from y 200 to 140 moves the month wheel from February to March;
		// confirming writes the year, a two-digit month and the kept day.
		long t = android.os.SystemClock.uptimeMillis();
		month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 200, 0));
		month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 140, 0));
		assertEquals(2, month.getCurrentItem()); // dragged up by more than one item: March
		NewsTest.tap(wheels.findViewById(R.id.dialog_member_button_check));
		assertEquals("2008", text(register, R.id.member_register_edittext_year));
		assertEquals("03", text(register, R.id.member_register_edittext_month));
		assertEquals("29", text(register, R.id.member_register_edittext_day));
	}

	@Test
	public void theAreaWheelFollowsTheCity() {
		Activity_Member_Register register = Robolectric.buildActivity(Activity_Member_Register.class).setup().get();
		NewsTest.tap(register.findViewById(R.id.member_register_edittext_city));
		android.app.Dialog wheels = ShadowDialog.getLatestDialog();
		WheelView city = (WheelView) wheels.findViewById(R.id.dialog_memberloaction_wheelview_city);
		WheelView area = (WheelView) wheels.findViewById(R.id.dialog_memberlocation_wheelview_area);
		area.setCurrentItem(10);
		city.setCurrentItem(7);
		assertEquals(10, area.getCurrentItem());
		city.setCurrentItem(4);
		assertEquals(2, area.getCurrentItem()); // 新竹市 has three areas
		NewsTest.tap(wheels.findViewById(R.id.dialog_memberlocation_button_check));
		assertEquals("新竹市", text(register, R.id.member_register_edittext_city));
		assertEquals("香山區", text(register, R.id.member_register_edittext_area));
	}
}
