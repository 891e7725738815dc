/*
 * Loads the signed-in member's profile from a server, shows it in editable fields, lets the user
 * pick a birthday and a city/area from wheel dialogs, and posts the edited profile back. onResume
 * starts threadMemberInfo on a worker thread. That thread stores the server values in the shared
 * str* fields and posts msgMemberInfo, so the handler can copy them into the views on the UI
 * thread. The birthday and location dialogs write into the same str* and select* fields. The check
 * button's touch listener validates those fields before threadUpdateMember sends them. Every
 * result is reported back to the handler as a MsgHandler code.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.Changemail;
import com.android.function.CreateDialog;
import com.android.function.Data;
import com.android.function.InternetState;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.talrevex.dozo.R;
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

public class Activity_Member_Change extends Activity{
	/**
	 * Root view built in onCreate. The handler and every dialog listener look up their fields
	 * through it, so none of them may run before onCreate has set it.
	 */
	private View viewMemberRechange;
	private Activity mActivity;
	
	/**
	 * Zero-based wheel indices saved when a dialog is confirmed. selectYear is an offset from
	 * mYear - 100, so 0 means the oldest year on the wheel. A month or day index of 0 means
	 * January or day 1.
	 */
	private int selectYear = 0, selectMonth = 0, selectDay = 0,
			selectCity = 0, selectLocation = 0;

	/**
	 * Fixed when the activity object is created. The year wheel spans mYear - 100 to mYear, so
	 * wheel index i stands for year mYear - 100 + i.
	 */
	private final int mYear = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * Shared between the worker threads and the UI thread. The birth parts start empty, so saving
	 * is refused until a birthday arrives from the server or the dialog. strmag holds the server's
	 * message after a failed update.
	 */
	private String strBirthYear = "", strBirthMonth = "", strBirthDay = "",
	strBirthday, strPhone, strEmail, strCity, strArea, strAddress, strName, 
	strGender, strPush, strNick, strmag;
	
/**
 * Created with no Looper argument while the activity is constructed, so it is bound to the UI
 * thread. handleMessage therefore runs there, while the workers only leave data in fields and post
 * a message code.
 */
private Handler handler = new Handler() {
		
	public void handleMessage(Message msg) {
		// The views are looked up afresh for every message, whatever its code.
		final EditText editTextNick = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_nick);
		final EditText editTextName = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_name);
		final EditText editTextPhone = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_phone);
		final EditText editTextMail = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_email);
		final EditText editTextYear = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_year);
		final EditText editTextMonth = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_month);
		final EditText editTextDay = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_day);
		final EditText editTextCity = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_city);
		final EditText editTextLocation = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_area);
		EditText editTextAddress = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_address);
		final EditText editTextSex =(EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_sex);
		
		switch (msg.what) {
		// Each failure case stops the progress indicator started by the thread and shows its own
		// toast.
		case MsgHandler.msgFailed:
			Progress.stop();
			Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
			break;
		case MsgHandler.msgTimeOut:
			Progress.stop();
			Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG)
					.show();
			break;
		case MsgHandler.msgDataFailed:
			Progress.stop();
			Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG)
					.show();
			break;
		case MsgHandler.msgInternetFail:
			Progress.stop();
			Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG)
					.show();
			break;
		case MsgHandler.msgClientServerFail:
			Progress.stop();
			Toast.makeText(mActivity, "伺服器連線失敗",Toast.LENGTH_LONG).show();
			break;
		case MsgHandler.msgMemberInfo:
			// Copies into the views what threadMemberInfo stored just before it posted this
			// message.
			Progress.stop();
			editTextNick.setText(strNick);
			editTextMail.setText(strEmail);
			editTextPhone.setText(strPhone);
			// Needs the birthday in three dash-separated parts. A value like "yyyy-MM-dd" fills
			// strBirthYear/Month/Day, so saving without reopening the dialog sends the loaded
			// birthday back unchanged.
			if (!strBirthday.equals("")) {
				String[] strBirth = strBirthday.split("-");
				strBirthYear = strBirth[0];
				strBirthMonth = strBirth[1];
				strBirthDay = strBirth[2];
				editTextYear.setText(strBirthYear + " 年 ");
				editTextMonth.setText(strBirthMonth + " 月 ");
				editTextDay.setText(strBirthDay + " 日");
			}
			
			// Gender code "1" or "0" picks the label. Any other value leaves the field as it was,
			// and strGender is sent back untouched on save.
			if("1".equals(strGender)){
				editTextSex.setText("男性");
			}else if("0".equals(strGender)){
				editTextSex.setText("女性");
			};
			
			editTextName.setText(strName);
			
			editTextLocation.setText(strArea);
			editTextAddress.setText(strAddress);
			// The city is written only when an area is present.
			if(!strArea.equals(""))
			  {
				  editTextCity.setText(strCity);
			  }
			break;
		case MsgHandler.msgUpdateMember:
			Progress.stop();
			
			// After a successful update, confirming the dialog closes the activity as well as the
			// dialog.
			DialogInterface.OnClickListener pButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.finish();
				}
			};
			
		CreateDialog.getAlertSingleButtonDialog(mActivity,
				"寫入成功!", null,
			"確定", pButtonlistener).show();
			break;
		case MsgHandler.msgUpdateFailed:
       Progress.stop();
			// An empty server message falls back to a generic toast. Otherwise the server's own
			// text is shown in a dialog.
			if("".equals(strmag))
			 { Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();}
			else
			{System.out.println(strmag);
			 CreateDialog.getAlertDialog(mActivity, null,strmag).show();}
			break;
		}
	}
};
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		WheelView wheelViewYear, wheelViewMonth, wheelViewDay, wheelViewCity, wheelViewLocation;

		switch (id) {
		case DialogId.dialogBirthday:
			wheelViewYear = (WheelView) dialog.findViewById(R.id.dialog_member_wheelview_year);
			wheelViewMonth = (WheelView) dialog.findViewById(R.id.dialog_member_wheelview_month);
			wheelViewDay = (WheelView) dialog.findViewById(R.id.dialog_member_wheelview_day);

			wheelViewYear.setCurrentItem(selectYear);
			wheelViewMonth.setCurrentItem(selectMonth);
			wheelViewDay.setCurrentItem(selectDay);
			break;
		case DialogId.dialogLocation:
	    wheelViewCity = (WheelView) dialog.findViewById(R.id.dialog_memberloaction_wheelview_city);
		  wheelViewLocation = (WheelView) dialog.findViewById(R.id.dialog_memberlocation_wheelview_area);
		  // The city wheel gets a fresh adapter on every showing, and the location is then matched
		  // by name against the stored strings.
		  wheelViewCity.setAdapter(new ArrayWheelAdapter<String>(Data.City));
		  
		  // If either name is empty, the area wheel shows the zones of the first city.
		  if(("".equals(strCity))|| ("".equals(strArea)))
		  {
			 wheelViewLocation.setAdapter(new ArrayWheelAdapter<String>(Data.Zone[0]));
			} else 
			{
				// Preselect the stored city and area on the wheels
				for(int x=0;x<Data.City.length;x++)
			{
				// Data.City and Data.Zone are parallel: Zone[x] lists the areas of City[x]. The
				// area adapter is replaced only when the stored area is found under the matched
				// city.
				if(Data.City[x].equals(strCity))
				{
					Log.i("WEI",Data.City[x]);
					wheelViewCity.setCurrentItem(x);
					for(int y=0;y<Data.Zone[x].length;y++)
					{
						if(Data.Zone[x][y].equals(strArea))
						{
							wheelViewLocation.setAdapter(new ArrayWheelAdapter<String>(Data.Zone[x]));
						  // The area index is set after its adapter, so it indexes the matched
						  // city's zone list.
						  wheelViewLocation.setCurrentItem(y);
					  }
				  }
			  }
			}	
		}
		  
		  break;
	 	}
	}

	/**
	 * Called by the framework once per id for managed dialogs. The result is cached and shown
	 * again later. An unknown id yields null.
	 */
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
	 * Builds the city/area picker. The area list follows the city wheel, and confirming copies
	 * both names into the shared fields and the form.
	 */
	private Dialog buildDialogLocation(Context context) {
		final WheelView wheelViewCity, wheelViewLocation;
		final Dialog dialog = new Dialog(context, R.style.dialogSelect);
		View view = LayoutSet.dialogMemberLocation(context);
		wheelViewCity = (WheelView) view.findViewById(R.id.dialog_memberloaction_wheelview_city);
		wheelViewLocation = (WheelView) view.findViewById(R.id.dialog_memberlocation_wheelview_area);
		Button buttonCheck = (Button) view.findViewById(R.id.dialog_memberlocation_button_check);
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_memberlocation_button_cancel);
		dialog.setContentView(view);
         wheelViewCity.addChangingListener(new OnWheelChangedListener() {
		  @Override
	 	 public void onChanged(WheelView wheel, int oldValue, int newValue) {
		  // Each change of city swaps the area wheel to that city's zone list.
		  wheelViewLocation.setAdapter(new ArrayWheelAdapter<String>(Data.Zone[wheelViewCity.getCurrentItem()]));
		}
	   });
		buttonCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The indices are stored for later; the names below are read from Data using the
				// same current indices.
				selectCity = wheelViewCity.getCurrentItem();
				selectLocation = wheelViewLocation.getCurrentItem();

				EditText editTextCity = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_city);
				EditText editTextLocation = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_area);
				
	  // For example, city index 2 with area index 0 gives Data.City[2] and Data.Zone[2][0].
	  strCity=Data.City[wheelViewCity.getCurrentItem()];
				strArea=Data.Zone[wheelViewCity.getCurrentItem()][wheelViewLocation.getCurrentItem()];
				
        editTextCity.setText(strCity);
				editTextLocation.setText(strArea);
				
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
	/**
	 * Builds the birthday picker. Its month and year listeners shorten or lengthen the day wheel,
	 * and confirming writes zero-padded parts into the shared birth fields.
	 */
	private Dialog buildDialogBirthday(Context context) {
		final WheelView wheelViewYear, wheelViewMonth, wheelViewDay;
		final Dialog dialog = new Dialog(context, R.style.dialogSelect);

		View view = LayoutSet.dialogMemberBirthDay(context);
		dialog.setContentView(view);

		wheelViewYear = (WheelView) view.findViewById(R.id.dialog_member_wheelview_year);
		wheelViewMonth = (WheelView) view.findViewById(R.id.dialog_member_wheelview_month);
		wheelViewDay = (WheelView) view.findViewById(R.id.dialog_member_wheelview_day);
		Button buttonCheck = (Button) view.findViewById(R.id.dialog_member_button_check);
		Button buttonCancel = (Button) view.findViewById(R.id.dialog_member_button_cancel);
		

		// The year wheel holds 101 values, with index 0 the oldest. The month and day wheels start
		// at 1, so index + 1 is the calendar value.
		wheelViewYear.setAdapter(new NumericWheelAdapter((mYear - 100), mYear));
		wheelViewMonth.setAdapter(new NumericWheelAdapter(1, 12));
		wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));

		wheelViewYear.setLabel("年");
		wheelViewMonth.setLabel("月");
		wheelViewDay.setLabel("日");

		// Restores the last confirmed picks. With the defaults of 0 this shows the oldest year,
		// January and day 1.
		wheelViewYear.setCurrentItem(selectYear);
		wheelViewMonth.setCurrentItem(selectMonth);
		wheelViewDay.setCurrentItem(selectDay);
		dialog.setContentView(view);
		// Keep the day wheel within February's length for the selected year
		wheelViewYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Month index 1 is February. A year counts as leap here when mYear - 100 + index
				// is divisible by 4, giving days 1..29; otherwise the range is 1..28.
				if (wheelViewMonth.getCurrentItem() == 1) {
					if (((mYear - 100 + wheelViewYear.getCurrentItem()) % 4) == 0) {
						// The day index is clamped before the adapter shrinks. For example, day 31
						// (index 30) moves to index 28 (day 29), keeping the index inside the new
						// range.
						if ((wheelViewDay.getCurrentItem() + 1) > 29) {
							wheelViewDay.setCurrentItem(28);
						}
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						if ((wheelViewDay.getCurrentItem() + 1) > 28) {
							wheelViewDay.setCurrentItem(27);
						}
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		});
		wheelViewMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the zero-based month index, so adding 1 gives the calendar month.
				switch (newValue + 1) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					// Months with 31 days need no clamping, because the range only grows.
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
					break;
				case 2:
					// February repeats the year listener's leap test, so the order in which the
					// wheels change does not matter.
					if (((mYear - 100 + wheelViewYear.getCurrentItem()) % 4) == 0) {
						if ((wheelViewDay.getCurrentItem() + 1) > 29) {
							wheelViewDay.setCurrentItem(28);
						}
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						if ((wheelViewDay.getCurrentItem() + 1) > 28) {
							wheelViewDay.setCurrentItem(27);
						}
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
					}
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					// Months with 30 days move day 31 (index 30) back to index 29 before the range
					// is cut.
					if ((wheelViewDay.getCurrentItem() + 1) > 30) {
						wheelViewDay.setCurrentItem(29);
					}
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
					break;
				}
			}
		});
		buttonCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The parts are cleared and then rebuilt from the wheels.
				strBirthYear = "";
				strBirthMonth = "";
				selectYear = wheelViewYear.getCurrentItem();
				selectMonth = wheelViewMonth.getCurrentItem();
				selectDay = wheelViewDay.getCurrentItem();
				EditText editTextYear = (EditText) viewMemberRechange
						.findViewById(R.id.member_rechange_edittext_year);
				EditText editTextMonth = (EditText) viewMemberRechange
						.findViewById(R.id.member_rechange_edittext_month);
				EditText editTextDay = (EditText) viewMemberRechange
						.findViewById(R.id.member_rechange_edittext_day);

				// Year index 0 becomes mYear - 100, index 100 becomes mYear.
				strBirthYear = String.valueOf(mYear - 100+ wheelViewYear.getCurrentItem());
				// Months below 10 get a leading zero: index 4 gives "05", index 10 gives "11".
				// This keeps the year-month-day string sent to the server at a fixed width.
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
					strBirthMonth = "0"+ String.valueOf(wheelViewMonth.getCurrentItem() + 1);
					break;
				default:
					strBirthMonth = String.valueOf(wheelViewMonth.getCurrentItem() + 1);
					break;
				}
				// Days are padded the same way: index 6 gives "07".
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
					strBirthDay = "0"+ String.valueOf(wheelViewDay.getCurrentItem() + 1);
					break;
				default:
					strBirthDay = String.valueOf(wheelViewDay.getCurrentItem()+ 1);
					break;
				}
				// Confirming writes the bare numbers, without the unit labels that msgMemberInfo
				// appends.
				editTextYear.setText(strBirthYear);
				editTextMonth.setText(strBirthMonth);
				editTextDay.setText(strBirthDay);
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// init runs first because mActivity is the context passed to LayoutSet below.
		super.onCreate(savedInstanceState);
		init();
		viewMemberRechange = LayoutSet.viewMemberRechange(mActivity);
		setContentView(viewMemberRechange);
		EditText editTextYear = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_year);
		EditText editTextMonth = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_month);
		EditText editTextDay = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_day);
		EditText editTextCity = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_city);
		EditText editTextLocation = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_area);
		// TYPE_NULL keeps the soft keyboard from opening, so these five fields change only through
		// the dialogs.
		editTextYear.setInputType(InputType.TYPE_NULL);
		editTextMonth.setInputType(InputType.TYPE_NULL);
		editTextDay.setInputType(InputType.TYPE_NULL);
		editTextCity.setInputType(InputType.TYPE_NULL);
		editTextLocation.setInputType(InputType.TYPE_NULL);
		initMemberRechangeListener();
		// The nickname comes from local preferences and is shown only when member info arrives.
		strNick = getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("account_nick", "");
	}

	protected void onResume() {
		super.onResume();
		// The profile is reloaded every time the activity returns to the foreground. This resets
		// the form fields and the shared strings to the server's values.
		threadMemberInfo();
	}
	
	private void initMemberRechangeListener() {
		EditText editTextYear = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_year);
		EditText editTextMonth = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_month);
		EditText editTextDay = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_day);
		EditText editTextCity = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_city);
		EditText editTextLocation = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_area);
		final Button buttonCheck = (Button) viewMemberRechange.findViewById(R.id.member_rechange_button_check);
		// Handles both the pressed look and submission. Returning false lets the event continue to
		// the button's own handling.
		buttonCheck.setOnTouchListener(new Button.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN||event.getAction()==MotionEvent.ACTION_MOVE) {
					buttonCheck.setBackgroundResource(R.drawable.ok_button_press);
				} else if (event.getAction()==MotionEvent.ACTION_UP) {
							buttonCheck.setBackgroundResource(R.drawable.ok_button);
							// Phone, name, address and email are reread from the text fields.
							// Birthday, gender, city and area come from the loaded values or the
							// dialogs instead.
							strAddress="";
							strPhone="";
							strName="";
							strEmail="";
							EditText editTextPhone = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_phone);
					    EditText editTextName = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_name);
				  	EditText editTextAddress = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_address);
				  	EditText editTextEmail = (EditText) viewMemberRechange.findViewById(R.id.member_rechange_edittext_email);
					  strPhone=editTextPhone.getText().toString();
					  strName=editTextName.getText().toString();
					  strAddress=editTextAddress.getText().toString();
					  strEmail=editTextEmail.getText().toString();
					
					// Checks run in a fixed order: birthday, phone, gender, email format, name.
					// The first failure shows a toast and nothing is sent. A true result from
					// Changemail.changemail counts as a bad format.
					if (!"".equals(strBirthYear) && !"".equals(strBirthMonth) && !"".equals(strBirthDay)){
			     
			      if("".equals(strPhone))
			      {
			      Toast.makeText(mActivity, "手機號碼為必填欄位", Toast.LENGTH_LONG).show();
			      }
			      else if("".equals(strGender))
			      {
			      Toast.makeText(mActivity, "性別為必填欄位", Toast.LENGTH_LONG).show();
			      }  
			      else if(Changemail.changemail(strEmail))
			      {
			      	Toast.makeText(mActivity, "電子信箱格式錯誤", Toast.LENGTH_LONG).show();
			      }
			      else if("".equals(strName))
			      {
			      	Toast.makeText(mActivity, "姓名為必填欄位", Toast.LENGTH_LONG).show();
			      }
			      else 
			      {threadUpdateMember();}
			    }
					else { Toast.makeText(mActivity, "生日為必填欄位", Toast.LENGTH_LONG).show();} 
				} else  {
					// Any other action, such as a cancelled touch, restores the normal background.
					buttonCheck.setBackgroundResource(R.drawable.ok_button);
				}
				return false;
			}
		});	
		// Returning true consumes the touch, and the dialog opens only on release.
		editTextYear.setOnTouchListener(new EditText.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogBirthday);
				}
				return true;
			}
		});

		editTextMonth.setOnTouchListener(new EditText.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogBirthday);
				}
				return true;
			}
		});

		editTextDay.setOnTouchListener(new EditText.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showDialog(DialogId.dialogBirthday);
				}
				return true;
			}
		});
		
		// Both the city and the area field open the same location dialog.
		editTextCity.setOnTouchListener(new EditText.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					
					showDialog(DialogId.dialogLocation);
				}
				return true;
			}
		});
		
		editTextLocation.setOnTouchListener(new EditText.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					
					showDialog(DialogId.dialogLocation);
				}
				return true;
			}
		});
		
	}
	
	/**
	 * Shows the progress indicator on the UI thread, then posts the form from a worker. Each
	 * branch shown below ends by posting a message whose handler case stops the indicator.
	 */
	private void threadUpdateMember() {
		Progress.run(mActivity, "資料寫入中...");
		Thread thread = new Thread() {
			public void run() {
				Api api = new Api();
				if (InternetState.checkInternetAndWifi(mActivity)) {

					SharedPreferences settings = getSharedPreferences("UserData", Context.MODE_PRIVATE);
		      // The account id is read from the same preferences file as the nickname, and is
		      // empty if none was stored.
		      String strAccountId = settings.getString("account_id", "");
		      TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String strIMEI = InternetState.deviceId(telephonyManager);
					// The domain key is itself built from another property's value plus
					// "_ServerDomain". The update path is appended to the domain.
					String strUrl = PropertiesUtil.getProperties("ap",PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain") + PropertiesUtil.getProperties("ap", "strUpdateMember");
					
					HttpPost httpRequest = new HttpPost(strUrl);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("account", strAccountId));
					params.add(new BasicNameValuePair("imei", strIMEI));
					params.add(new BasicNameValuePair("email", strEmail));
					params.add(new BasicNameValuePair("mobile", strPhone));
					// Joins the stored parts with dashes, giving year-month-day in the padded form
					// built by the birthday dialog.
					params.add(new BasicNameValuePair("birthday_string",strBirthYear+"-"+strBirthMonth+"-"+strBirthDay));
					params.add(new BasicNameValuePair("gender", strGender));
					// strPush is only ever set from the loaded profile, so the value the server
					// sent is returned unchanged.
					params.add(new BasicNameValuePair("push_broadcast",strPush));
			    params.add(new BasicNameValuePair("name", strName));
					params.add(new BasicNameValuePair("city", strCity));
					params.add(new BasicNameValuePair("area", strArea));
					params.add(new BasicNameValuePair("address", strAddress));
					
					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
						// The form body is encoded as UTF-8, so non-ASCII names and addresses are
						// sent intact.
						httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
						HttpResponse httpResponse = httpClient.execute(httpRequest);
						// When InternetState.state rejects the response, msgFailed is posted.
						if (InternetState.state(httpResponse)) {
							String strResult = EntityUtils.toString(httpResponse.getEntity());
							Log.d("WEI", strResult);
							JSONObject joStatus = new JSONObject(strResult);
							// strmag is set before msgUpdateFailed is posted, so the handler reads
							// the new message.
							if ("Success".equals(api.checkValue(joStatus, "status"))) 
							{
								handler.obtainMessage(MsgHandler.msgUpdateMember).sendToTarget();
							}
							else 
								{	strmag = api.checkValue(joStatus, "message");
									handler.obtainMessage(MsgHandler.msgUpdateFailed).sendToTarget();}
						} 
						else 
						{  handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();}
						
	
					} 
					catch (ClientProtocolException e) 
					{  	e.printStackTrace();
						  handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					} 
					catch (IOException e) 
				  {  e.printStackTrace();
							 handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
			    } 
					catch (JSONException e) 
					{  e.printStackTrace();
	             handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
           }
					finally
					{  httpClient.getConnectionManager().shutdown();
					}
				}
				else 
				{	  handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();}
    	}
       };
    	thread.start();
	}
	
	/**
	 * Fetches the profile with the account id appended to the query string. All fields are
	 * assigned on the worker before msgMemberInfo is posted, so the handler sees the complete set.
	 */
	private void threadMemberInfo() {
		Progress.run(mActivity, "讀取中...");
		Thread thread = new Thread() {
			public void run() {
				Api api = new Api();
				if (InternetState.checkInternetAndWifi(mActivity)) {
		    	  SharedPreferences settings = getSharedPreferences("UserData", Context.MODE_PRIVATE);
			        String strAccountId = settings.getString("account_id", "");
					
					try {
						String strUrl = PropertiesUtil.getProperties("ap",
								PropertiesUtil.getProperties("ap", "FacebookId")
										+ "_ServerDomain")
								+ PropertiesUtil.getProperties("ap", "strMemberInfo")
								+ "?account=" + strAccountId;
						HttpResponse httpResponse = api.getResponse(strUrl);

						// Here a rejected response is reported as msgTimeOut, not as msgFailed.
						if (InternetState.state(httpResponse)) {
							String strResult = EntityUtils.toString(httpResponse.getEntity());
							Log.d("WEI", strResult);
							JSONObject joStatus = new JSONObject(strResult);
							// Any status other than "Success" posts msgFailed and leaves the
							// shared fields unchanged.
							if (api.checkValue(joStatus, "status").equals("Success")) {
								strPhone = api.checkValue(joStatus, "mobile");
								strEmail = api.checkValue(joStatus, "email");
								strBirthday = api.checkValue(joStatus, "birthday_string");
								strGender = api.checkValue(joStatus, "gender");
								strName = api.checkValue(joStatus, "name");
								strCity=api.checkValue(joStatus,"city");
								strArea=api.checkValue(joStatus,"area");
								strAddress=api.checkValue(joStatus,"address");
								strPush=api.checkValue(joStatus,"push_broadcast");
								handler.obtainMessage(MsgHandler.msgMemberInfo).sendToTarget();
							}
							else 
							  {   handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();}
						}
						else 
						  {  handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}

				} 
				else 
				{  handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();}
			}
		};
		thread.start();
	}
	
	/**
	 * Stores the activity as mActivity, the context used by the layouts, dialogs, toasts, the
	 * progress indicator and the worker threads.
	 */
	private void init() {
		mActivity = this;
	}
}
