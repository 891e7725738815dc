/* Stand-in for Google Cloud Messaging's client library (com.google.android.gcm): the base of the
 * app's GCMIntentService; hands a registration to onRegistered and a message to onMessage. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		if (GCMRegistrar.REGISTRATION.equals(intent.getAction())) {
			onRegistered(this, intent.getStringExtra("registration_id"));
		} else if (GCMRegistrar.RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);
}
