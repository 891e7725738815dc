/*
 * Runs the member registration screen: it fills the form from the "UserData" preferences, collects
 * birthday and city/area through wheel dialogs, checks required fields, then posts the member
 * record to the server. The birthday and location fields are read-only; touching them calls
 * showDialog. The dialog is built once in onCreateDialog and reset to the last confirmed wheel
 * positions in onPrepareDialog each time it opens. Confirming a dialog writes both the select*
 * indices and the str* values that the upload reads. The upload runs on a worker thread and
 * reports back only by message codes to the handler, which runs on the main thread and shows the
 * result.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.CreateDialog;
import com.android.function.Data;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;
import com.talrevex.object.Constants;
import com.talrevex.wheelview.ArrayWheelAdapter;
import com.talrevex.wheelview.NumericWheelAdapter;
import com.talrevex.wheelview.OnWheelChangedListener;
import com.talrevex.wheelview.WheelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form activity. The str* fields hold the values to submit, and the select* fields
 * hold the wheel indices last confirmed in each picker dialog.
 */
public class Activity_Member_Register extends Activity {

	/**
	 * Set by init() before any layout or dialog is built, because every view and dialog factory
	 * below receives it as the context.
	 */
	private Activity mActivity;
	private String strYear = "";
	private String strMonth = "";
	private String strDay = "";
	private String strCity = "";
	private String strArea = "";
	private String strAddress = "";
	private String strEmail = "";
	private String strPhone = "";
	private String strGender = "";
	private String strName = "";
	/**
	 * Server error message. The worker thread writes it before sending msgInsertMemberFailed, and
	 * the handler then shows it on the main thread.
	 */
	private String strMag = "";
	private View viewMemberRegister;
	/**
	 * Index into the year wheel, which starts at mYear - 100, so the default birthday year is
	 * twenty years back: with mYear 2024, index 80 gives 2004.
	 */
	private int selectYear = 80;
	private int selectMonth = 0;
	private int selectDay = 0;
	private int selectCity = 0;
	private int selectLocation = 0;
	/**
	 * Fixed when the activity is created. The year wheel range and every index-to-year conversion
	 * below use it, so they stay consistent for the life of the screen.
	 */
	private final int mYear = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views even though the messages come from the upload thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every case stops the progress indicator started by threadInsertMember before it
			// reports the outcome.
			switch (msg.what) {
			case MsgHandler.msgFailed:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤",
						Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgTimeOut:
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時",
						Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgDataFailed:
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤",
						Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgInternetFail:
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態",
						Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgClientServerFail:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗",
						Toast.LENGTH_LONG).show();
				break;
			// Success path. Only the dialog button leaves the screen: it closes
			// Constants.fromActivity and this activity and opens Activity_Main, the same route the
			// back key takes.
			case MsgHandler.msgInsertMember:
				Progress.stop();
				DialogInterface.OnClickListener pButtonlistener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Constants.fromActivity.finish();
						Intent mIntent = new Intent();
						mIntent.setClass(mActivity, Activity_Main.class);
						startActivity(mIntent);
						mActivity.finish();
					}
				};
				CreateDialog.getAlertSingleButtonDialog(mActivity, "註冊成功!", null, "回到首頁", pButtonlistener).show();
				break;
			case MsgHandler.msgStores:
				Progress.stop();
				break;
			// Shows the message the server returned with its non-success status. strMag was
			// written before this message was sent.
			case MsgHandler.msgInsertMemberFailed:
				Progress.stop();
				CreateDialog.getAlertDialog(mActivity, null, strMag).show();
				break;
			}
		}
	};

	/**
	 * Called every time showDialog reuses the cached dialog. It moves the wheels back to the last
	 * confirmed selection, so wheel moves made before a cancel are not kept.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		WheelView wheelViewYear;
		WheelView wheelViewMonth;
		WheelView wheelViewDay;
		WheelView wheelViewCity;
		WheelView wheelViewLocation;

		switch (id) {
		case DialogId.dialogBirthday:
			wheelViewYear = (WheelView) dialog
					.findViewById(R.id.dialog_member_wheelview_year);
			wheelViewMonth = (WheelView) dialog
					.findViewById(R.id.dialog_member_wheelview_month);
			wheelViewDay = (WheelView) dialog
					.findViewById(R.id.dialog_member_wheelview_day);
			wheelViewYear.setCurrentItem(selectYear);
			wheelViewMonth.setCurrentItem(selectMonth);
			wheelViewDay.setCurrentItem(selectDay);
			break;
		case DialogId.dialogLocation:
			wheelViewCity = (WheelView) dialog
					.findViewById(R.id.dialog_memberloaction_wheelview_city);
			wheelViewLocation = (WheelView) dialog
					.findViewById(R.id.dialog_memberlocation_wheelview_area);
			wheelViewCity.setCurrentItem(selectCity);
			wheelViewLocation.setCurrentItem(selectLocation);
			break;
		}
	}

	/**
	 * Builds each picker only the first time its id is shown. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DialogId.dialogBirthday:
			dialog = buildDialogBirthday(mActivity);
			break;
		case DialogId.dialogLocation:
			dialog = buildDialogLocation(mActivity);
			break;
		}
		return dialog;
	}

	/**
	 * Builds the city/area picker. The area wheel always lists the zones of the city at the same
	 * index in Data.City.
	 */
	private Dialog buildDialogLocation(Context context) {
		final Dialog dialog = new Dialog(context, R.style.dialogSelect);
		final View view = LayoutSet.dialogMemberLocation(context);

		final WheelView wheelViewCity = (WheelView) view
				.findViewById(R.id.dialog_memberloaction_wheelview_city);

		final WheelView wheelViewLocation = (WheelView) view
				.findViewById(R.id.dialog_memberlocation_wheelview_area);

		Button buttonCheck = (Button) view
				.findViewById(R.id.dialog_memberlocation_button_check);

		Button buttonCancel = (Button) view
				.findViewById(R.id.dialog_memberlocation_button_cancel);
		wheelViewCity.setAdapter(new ArrayWheelAdapter<Object>(Data.City));
		// Starts with the zones of city index 0, which matches the city wheel's initial position.
		wheelViewLocation.setAdapter(new ArrayWheelAdapter<Object>(
				Data.Zone[0]));

		dialog.setContentView(view);

		// Swaps the area list whenever the city changes, so the area index always points into the
		// current city's row of Data.Zone.
		wheelViewCity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheelViewLocation.setAdapter(new ArrayWheelAdapter<Object>(
						Data.Zone[wheelViewCity.getCurrentItem()]));
			}
		});

		// Shows the pressed drawable on touch down. On touch up it stores the indices and copies
		// the chosen names into strCity, strArea and the form fields. Returning false leaves the
		// event to the button's normal handling.
		buttonCheck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button);
					dialog.dismiss();
					selectCity = wheelViewCity.getCurrentItem();
					selectLocation = wheelViewLocation.getCurrentItem();
					EditText editTextCity = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_city);
					EditText editTextLocation = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_area);
					// Both names are taken from the wheels' current items, which are the same
					// indices just stored in selectCity and selectLocation.
					strCity = Data.City[wheelViewCity.getCurrentItem()];
					strArea = Data.Zone[wheelViewCity.getCurrentItem()][wheelViewLocation
							.getCurrentItem()];
					editTextCity.setText(strCity);
					editTextLocation.setText(strArea);
				} else {
					buttonCheck.setBackgroundResource(R.drawable.ok_button);
				}
				return false;
			}
		});

		buttonCancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonCancel.setBackgroundResource(R.drawable.cancel_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonCancel.setBackgroundResource(R.drawable.cancel_button);
					dialog.dismiss();
				} else {
					buttonCancel.setBackgroundResource(R.drawable.cancel_button);
				}
				return false;
			}
		});
		return dialog;
	}

	/**
	 * Builds the year/month/day picker. The day wheel is rebuilt on each month or year change so
	 * it only offers days that exist in the chosen month.
	 */
	private Dialog buildDialogBirthday(Context context) {
		final Dialog dialog = new Dialog(context, R.style.dialogSelect);
		final View view = LayoutSet.dialogMemberBirthDay(context);
		dialog.setContentView(view);
		final WheelView wheelViewYear = (WheelView) view
				.findViewById(R.id.dialog_member_wheelview_year);
		final WheelView wheelViewMonth = (WheelView) view
				.findViewById(R.id.dialog_member_wheelview_month);
		final WheelView wheelViewDay = (WheelView) view
				.findViewById(R.id.dialog_member_wheelview_day);
		Button buttonCheck = (Button) view
				.findViewById(R.id.dialog_member_button_check);
		Button buttonCancel = (Button) view
				.findViewById(R.id.dialog_member_button_cancel);

		// Offers 101 years, mYear - 100 through mYear. Wheel index i therefore means year mYear -
		// 100 + i.
		wheelViewYear.setAdapter(new NumericWheelAdapter(mYear - 100, mYear));
		// Month and day wheels are zero-based: index 0 is month 1 or day 1.
		wheelViewMonth.setAdapter(new NumericWheelAdapter(1, 12));
		wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
		wheelViewYear.setLabel("年");
		wheelViewMonth.setLabel("月");
		wheelViewDay.setLabel("日");

		wheelViewYear.setCurrentItem(selectYear);
		wheelViewMonth.setCurrentItem(selectMonth);
		wheelViewDay.setCurrentItem(selectDay);
		dialog.setContentView(view);

		// February: limit the days to 28 or 29 depending on the selected year
		wheelViewYear.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheelViewMonth.getCurrentItem() == 1) {
					if (((mYear - 100 + wheelViewYear.getCurrentItem()) % 4) == 0) {
						// Clamps the day before the shorter adapter is set, so the current item
						// stays in range: a chosen day 31 (index 30) becomes index 28, day 29.
						if (wheelViewDay.getCurrentItem() + 1 > 29) {
							wheelViewDay.setCurrentItem(28);
						}
						wheelViewDay
								.setAdapter(new NumericWheelAdapter(1, 29));
					} else {

						if (wheelViewDay.getCurrentItem() + 1 > 28) {
							wheelViewDay.setCurrentItem(27);
						}
						wheelViewDay
								.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		});

		wheelViewMonth.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// newValue is the zero-based month index, so adding 1 gives the calendar month.
				switch (newValue + 1) {
				case 1:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				// Same February rule as the year listener: with the year wheel at index 100 and
				// mYear 2024, 2024 % 4 is 0 and the wheel offers 29 days.
				case 2:
					if (((mYear - 100 + wheelViewYear.getCurrentItem()) % 4) == 0) {
						if (wheelViewDay.getCurrentItem() + 1 > 29) {
							wheelViewDay.setCurrentItem(28);
						}
						wheelViewDay
								.setAdapter(new NumericWheelAdapter(1, 29));
					} else {

						if (wheelViewDay.getCurrentItem() + 1 > 28) {
							wheelViewDay.setCurrentItem(27);
						}
						wheelViewDay
								.setAdapter(new NumericWheelAdapter(1, 28));
					}
					break;
				case 3:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				// The 30-day months (4, 6, 9, 11) clamp day 31 (index 30) to day 30 (index 29)
				// before switching the adapter. The 31-day months need no clamp, because any
				// earlier index still fits.
				case 4:
					if (wheelViewDay.getCurrentItem() + 1 > 30) {
						wheelViewDay.setCurrentItem(29);
					}
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
					break;
				case 5:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				case 6:
					if (wheelViewDay.getCurrentItem() + 1 > 30) {
						wheelViewDay.setCurrentItem(29);
					}
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
					break;
				case 7:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				case 8:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				case 9:
					if (wheelViewDay.getCurrentItem() + 1 > 30) {
						wheelViewDay.setCurrentItem(29);
					}
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
					break;
				case 10:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				case 11:
					if (wheelViewDay.getCurrentItem() + 1 > 30) {
						wheelViewDay.setCurrentItem(29);
					}
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
					break;
				case 12:
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				}
			}
		});

		// On touch up, stores the three wheel indices for the next onPrepareDialog. It then turns
		// them into the text that is shown in the form and later sent as the birthday.
		buttonCheck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button);
					dialog.dismiss();

					strYear = "";
					strMonth = "";
					selectYear = wheelViewYear.getCurrentItem();
					selectMonth = wheelViewMonth.getCurrentItem();
					selectDay = wheelViewDay.getCurrentItem();

					EditText editTextYear = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_year);
					EditText editTextMonth = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_month);
					EditText editTextDay = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_day);

					// Converts the year index back to a calendar year, for example index 80 with
					// mYear 2024 gives "2004".
					strYear = String.valueOf(mYear - 100
							+ wheelViewYear.getCurrentItem());

					// Pads month and day to two digits so the upload sends yyyy-MM-dd: month index
					// 2 becomes "03", and index 11 becomes "12" unchanged.
					switch (wheelViewMonth.getCurrentItem() + 1) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						strMonth = "0"
								+ String.valueOf(wheelViewMonth
										.getCurrentItem() + 1);
						break;
					default:
						strMonth = String.valueOf(wheelViewMonth
								.getCurrentItem() + 1);
						break;
					}
					switch (wheelViewDay.getCurrentItem() + 1) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						strDay = "0"
								+ String.valueOf(wheelViewDay.getCurrentItem() + 1);
						break;
					default:
						strDay = String.valueOf(wheelViewDay.getCurrentItem() + 1);
						break;
					}

					editTextYear.setText(strYear);
					editTextMonth.setText(strMonth);
					editTextDay.setText(strDay);

				} else {
					buttonCheck.setBackgroundResource(R.drawable.ok_button);
				}
				return false;
			}
		});

		buttonCancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonCancel.setBackgroundResource(R.drawable.cancel_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonCancel.setBackgroundResource(R.drawable.cancel_button);
					dialog.dismiss();
				} else {
					buttonCancel.setBackgroundResource(R.drawable.cancel_button);
				}
				return false;
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		return dialog;
	}

	/**
	 * init() must run first, because the layout factory and the dialogs depend on mActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		viewMemberRegister = LayoutSet.viewMemberRegister(mActivity);
		setContentView(viewMemberRegister);

		SharedPreferences mPrefs = getSharedPreferences(
				"UserData", Context.MODE_PRIVATE);

		// Missing preference keys come back as "", and the checks below treat "" as "no saved
		// value".
		String strAccountNick = mPrefs.getString("account_nick", "");
		String strAccountMail = mPrefs.getString("account_mail", "");
		String strAccountGender = mPrefs
				.getString("account_gender", "");
		String strBirthYear = mPrefs.getString(
				"account_birth_year", "");
		String strBirthMonth = mPrefs.getString("account_birth_month",
				"");
		String strBirthDay = mPrefs
				.getString("account_birth_day", "");

		EditText editTextNick = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_nick);
		EditText editTextName = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_name);
		EditText editTextMail = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_email);
		EditText editTextYear = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_year);
		EditText editTextMonth = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_month);
		EditText editTextDay = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_day);
		EditText editTextCity = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_city);
		EditText editTextLocation = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_area);
		RadioButton radioMale = (RadioButton) viewMemberRegister
				.findViewById(R.id.member_register_radiobutton_male);
		RadioButton radioFemale = (RadioButton) viewMemberRegister
				.findViewById(R.id.member_register_radiobutton_female);

		editTextNick.setText(strAccountNick);
		// The real-name field is filled with the nickname as well, so it is not empty unless the
		// nickname is.
		editTextName.setText(strAccountNick);
		editTextMail.setText(strAccountMail);

		if (!"".equals(strBirthYear)) {
			editTextYear.setText(strBirthYear);
		}

		if (!"".equals(strBirthMonth)) {
			editTextMonth.setText(strBirthMonth);
		}

		if (!"".equals(strBirthDay)) {
			editTextDay.setText(strBirthDay);
		}

		// "1" only checks the male button, since init already set strGender to "1". "0" checks
		// female and updates strGender explicitly, because the radio listener is not installed
		// until initMemberRegisterListener below. Any other value leaves strGender at "1" with no
		// button checked.
		if ("1".equals(strAccountGender)) {
			radioMale.setChecked(true);
		} else if ("0".equals(strAccountGender)) {
			radioFemale.setChecked(true);
			strGender = "0";
		}

		// TYPE_NULL keeps the soft keyboard from opening, so these five fields are filled only by
		// the picker dialogs.
		editTextYear.setInputType(InputType.TYPE_NULL);
		editTextMonth.setInputType(InputType.TYPE_NULL);
		editTextDay.setInputType(InputType.TYPE_NULL);
		editTextCity.setInputType(InputType.TYPE_NULL);
		editTextLocation.setInputType(InputType.TYPE_NULL);

		initMemberRegisterListener();

		// Opens Activity_Member_Setting_Rights on top of the form as soon as the form is created.
		Intent mIntent = new Intent();
		mIntent.setClass(mActivity, Activity_Member_Setting_Rights.class);
		startActivity(mIntent);
	}

	/**
	 * Starts the progress indicator on the main thread, then performs the blocking HTTP post on a
	 * new thread, because Android forbids network calls on the main thread. Each outcome handled
	 * here ends by sending one message code to the handler, which stops the indicator.
	 */
	private void threadInsertMember() {
		Progress.run(mActivity, "註冊中...");
		new Thread() {
			@Override
			public void run() {
				Api api = new Api();
				if (InternetState.checkInternetAndWifi(mActivity)) {
					HttpResponse httpResponse = null;
					// Account id and nickname come from preferences rather than the form. The
					// other values are the str* fields set on the main thread just before this
					// thread started.
					SharedPreferences mPrefs = getSharedPreferences(
							"UserData", Context.MODE_PRIVATE);
					String strAccountId = mPrefs.getString("account_id",
							"");
					String strAccountNick = mPrefs.getString(
							"account_nick", "");
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					// The server domain key is itself read from the properties: the FacebookId
					// property plus "_ServerDomain". The insert path is then appended to that
					// domain.
					String strUrl = PropertiesUtil.getProperties("ap",PropertiesUtil.getProperties("ap","FacebookId")+"_ServerDomain")
							+ PropertiesUtil.getProperties("ap", "strInsertMember");

					HttpPost httpRequest = new HttpPost(strUrl);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("account", strAccountId));
					params.add(new BasicNameValuePair("nickname", strAccountNick));
					params.add(new BasicNameValuePair("imei", strIMEI));
					params.add(new BasicNameValuePair("email", strEmail));
					params.add(new BasicNameValuePair("mobile", strPhone));
					// Combines the zero-padded birthday parts into one yyyy-MM-dd value.
					// push_broadcast is always sent as "1".
					params.add(new BasicNameValuePair("birthday_string", strYear
							+ "-" + strMonth + "-" + strDay));
					params.add(new BasicNameValuePair("gender", strGender));
					params.add(new BasicNameValuePair("push_broadcast", "1"));
					params.add(new BasicNameValuePair("name", strName));
					params.add(new BasicNameValuePair("city", strCity));
					params.add(new BasicNameValuePair("area", strArea));
					params.add(new BasicNameValuePair("address", strAddress));

					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
						httpRequest.setEntity(new UrlEncodedFormEntity(params,
								"UTF-8"));
						httpResponse = httpClient
								.execute(httpRequest);
						// InternetState.state decides whether the response is usable. If it is
						// not, the body is never read and the generic server error is shown.
						if (InternetState.state(httpResponse)) {
							String strResult = EntityUtils.toString(httpResponse
									.getEntity());
							Log.d("WEI", strResult);
							JSONObject jsonObject = new JSONObject(strResult);
							// Only a status of exactly "Success" counts as registered. Any other
							// status sends the server's message field to the failure dialog.
							if ("Success".equals(api.checkValue(jsonObject,
									"status"))) {
								String memberCode = api.checkValue(jsonObject,
										"member_code");
								// commit writes synchronously, so the member code and the login
								// and push flags are saved before the success dialog can lead on
								// to Activity_Main.
								SharedPreferences.Editor editor = mPrefs.edit();
								editor.putString("account_number",
										memberCode);
								editor.putBoolean("account_login",
										true);
								editor.putBoolean("account_push",
										true);
								editor.commit();
								handler.obtainMessage(MsgHandler.msgInsertMember).sendToTarget();
							} else {
								strMag = api.checkValue(jsonObject, "message");
								handler.obtainMessage(MsgHandler.msgInsertMemberFailed).sendToTarget();
							}
						} else {
							handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					} finally {
						// Runs on every path, including the exception paths, so the client's
						// connections are released after each attempt.
						httpClient.getConnectionManager().shutdown();
					}
				} else {
					// With no network, no request is built and only the network-check message is
					// sent.
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Wires the gender radios, the submit button and the read-only date and location fields. It
	 * must run after setContentView, because it looks up views in viewMemberRegister.
	 */
	private void initMemberRegisterListener() {
		EditText editTextYear = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_year);
		EditText editTextMonth = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_month);
		EditText editTextDay = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_day);
		EditText editTextCity = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_city);
		EditText editTextLocation = (EditText) viewMemberRegister
				.findViewById(R.id.member_register_edittext_area);
		final Button buttonCheck = (Button) viewMemberRegister
				.findViewById(R.id.member_register_button_check);
		RadioGroup radioGroupGender = (RadioGroup) viewMemberRegister
				.findViewById(R.id.member_register_radiogroup_gender);

		// Keeps strGender in step with the radio buttons: female is "0" and male is "1". Checked
		// ids that match neither button leave it unchanged.
		radioGroupGender
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton radioMale = (RadioButton) viewMemberRegister
								.findViewById(R.id.member_register_radiobutton_male);
						RadioButton radioFemale = (RadioButton) viewMemberRegister
								.findViewById(R.id.member_register_radiobutton_female);
						if (checkedId == radioFemale.getId()) {
							strGender = "0";
						} else if (checkedId == radioMale.getId()) {
							strGender = "1";
						}
					}
				});

		// Shows the pressed drawable on down or move. On up it reads the form and submits. Any
		// other action, such as a cancel, sets the confirm_button drawable.
		buttonCheck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button);
					// These four are cleared and then re-read from the form on every press, so a
					// failed check never reuses old values. strCity and strArea come only from the
					// location dialog and are not required.
					strAddress = "";
					strEmail = "";
					strPhone = "";
					strName = "";
					EditText editTextYear = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_year);
					EditText editTextMonth = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_month);
					EditText editTextDay = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_day);
					EditText editTextEmail = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_email);
					EditText editTextPhone = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_phone);
					EditText editTextName = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_name);
					EditText editTextAddress = (EditText) viewMemberRegister
							.findViewById(R.id.member_register_edittext_address);
					strYear = editTextYear.getText().toString();
					strMonth = editTextMonth.getText().toString();
					strDay = editTextDay.getText().toString();
					strEmail = editTextEmail.getText().toString();
					strPhone = editTextPhone.getText().toString();
					strName = editTextName.getText().toString();
					strAddress = editTextAddress.getText().toString();
					// Checks fields in a fixed order: email, the three birthday parts, phone,
					// gender, name. Only the first empty one is reported, and the upload starts
					// only when all are filled.
					if ("".equals(strEmail)) {
						Toast.makeText(mActivity, "電子信箱為必填欄位",
								Toast.LENGTH_LONG).show();
					} else if ("".equals(strYear) || "".equals(strMonth)
							|| "".equals(strDay)) {
						Toast.makeText(mActivity, "生日為必填欄位",
								Toast.LENGTH_LONG).show();
					} else if ("".equals(strPhone)) {
						Toast.makeText(mActivity, "手機號碼為必填欄位",
								Toast.LENGTH_LONG).show();
					} else if ("".equals(strGender)) {
						Toast.makeText(mActivity, "性別為必填欄位",
								Toast.LENGTH_LONG).show();
					} else if ("".equals(strName)) {
						Toast.makeText(mActivity, "姓名為必填欄位",
								Toast.LENGTH_LONG).show();
					} else {
						threadInsertMember();
					}
				} else {
					buttonCheck.setBackgroundResource(R.drawable.confirm_button);
				}
				return false;
			}
		});

		// Returning true consumes every touch, so the read-only field never takes focus or shows a
		// caret. The picker opens once, on touch up.
		editTextYear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogBirthday);
				}
				return true;
			}
		});

		editTextMonth.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogBirthday);
				}
				return true;
			}
		});

		editTextDay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogBirthday);
				}
				return true;
			}
		});

		// The city and area fields both open the same location dialog, which sets the two values
		// together.
		editTextCity.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogLocation);
				}
				return true;
			}
		});

		editTextLocation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogLocation);
				}
				return true;
			}
		});
	}

	/**
	 * Sets mActivity and the default gender "1" before onCreate builds anything that depends on
	 * them.
	 */
	private void init() {
		mActivity = Activity_Member_Register.this;
		strGender = "1";
	}

	/**
	 * Back closes Constants.fromActivity and this screen and opens Activity_Main, the same route
	 * as a successful registration. Returning true stops the default back handling from also
	 * running. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Constants.fromActivity.finish();
			Intent mIntent = new Intent();
			mIntent.setClass(mActivity, Activity_Main.class);
			startActivity(mIntent);
			mActivity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
