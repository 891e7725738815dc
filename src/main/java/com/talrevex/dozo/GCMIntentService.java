/*
 * Handles push callbacks. Successful registration clears the static waitingForId flag, which other
 * code can poll. Each incoming message becomes a notification titled with the app name, showing
 * the message extra as its text; tapping it opens Activity_CheckWIFI.
 */
package com.talrevex.dozo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.function.gcm.CommonUtilities;
import com.google.android.gcm.GCMBaseIntentService;
import com.talrevex.loyalty.Activity_CheckWIFI;

/**
 * 推播服務：取得推播 id、收到訊息時發出通知
 */
public class GCMIntentService extends GCMBaseIntentService {
	
	//等待推播 id 取得中
	public static boolean waitingForId;
	
	public static void setWaitingForId(boolean value) {
		waitingForId = value;
	}
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("WEI", "onRegistered : " + registrationId);
		// Cleared only on success, so a caller waiting on the flag keeps waiting if registration
		// never completes.
		setWaitingForId(false);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		String strMessage = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		String strTitle = context.getString(R.string.app_name);
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not duplicate it, so this can run on
		// every message. The builder below refers to the channel id push, so the channel is
		// created first.
		manager.createNotificationChannel(new NotificationChannel("push", strTitle, NotificationManager.IMPORTANCE_DEFAULT));
		// Request code 0 and an intent with no extras, so the opened screen is not told which
		// message was tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, Activity_CheckWIFI.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.test)
				.setContentTitle(strTitle)
				.setContentText(strMessage)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		// The fixed id 0 makes each new message replace the previous notification instead of
		// adding another.
		manager.notify(0, notification);
	}
}
