/* Stand-in for the Facebook Android SDK (com.facebook.android), a sign-in service that can't be had here.
 * authorize() completes as if the person agreed; request("me") answers the profile of the signed-in
 * person from the setting stubs/facebook.properties; dialog("feed") keeps the post and answers a post_id. */
package com.facebook.android;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	/** The posts made through dialog("feed"), oldest first. */
	public static final List<Bundle> posts = new ArrayList<Bundle>();

	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		if (!"me".equals(graphPath))
			throw new MalformedURLException(graphPath);
		ResourceBundle profile = ResourceBundle.getBundle("facebook");
		JSONObject me = new JSONObject();
		try {
			for (String key : profile.keySet())
				me.put(key, profile.getString(key));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return me.toString();
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (accessToken == null) {
			listener.onFacebookError(new FacebookError("not signed in"));
			return;
		}
		posts.add(parameters);
		Bundle values = new Bundle();
		values.putString("post_id", "post_" + posts.size());
		listener.onComplete(values);
	}
}
