/* Stand-in for Google Cloud Messaging's client library (com.google.android.gcm), whose push service
 * can't be had here: register() makes a registration id, keeps it for getRegistrationId(), and
 * delivers it to the app's <package>.GCMIntentService, as the real service would. */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, 0).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = "APA91-" + UUID.randomUUID();
		context.getSharedPreferences(PREFERENCES, 0).edit().putString("regId", regId).commit();
		context.startService(serviceIntent(context, REGISTRATION).putExtra("registration_id", regId));
	}

	/** The push service's side: hands a message to the app, as the real service does. */
	public static Intent serviceIntent(Context context, String action) {
		return new Intent(action).setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}
}
