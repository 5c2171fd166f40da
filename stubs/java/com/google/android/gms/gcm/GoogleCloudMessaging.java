// Stand-in for Google Cloud Messaging's push registration (com.google.android.gms.gcm.GoogleCloudMessaging),
// which is Google's service: register hands out the device's token, a random UUID kept in
// SharedPreferences, so the same device keeps the same token.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static final String PREFS = "GoogleCloudMessaging";
	private static final String TOKEN = "token";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * Blocking like the real call: call it off the main thread.
	 */
	public String register(String... senderIds) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString(TOKEN, token).commit();
		}
		return token;
	}
}
