package com.belvinix.map.interfaces.screens.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.interfaces.screens.main.Config;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.model.GCM;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.util.Constant;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Locale;

/**
 * Launcher. Applies the language saved by MainActivity.changeLang, sends the push token and
 * starts MainActivity with the language and the notification extras it was started with.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "vi" or "en", as MainActivity.changeLang saves it; English until a choice is saved.
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		String lang = prefs.getString(Constant.LAN_STRING, "en");
		setLocale(lang);
		Constant.LANGUAGE = lang;

		sendRegId();

		Intent intent = new Intent(this, MainActivity.class);
		// The notification extras (Notification, Notification_Message, Notification_Screen,
		// Notification_Id) are passed on as they came.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		intent.putExtra(Constant.LAN_STRING, lang);
		startActivity(intent);
		finish();
	}

	/**
	 * Sets the locale on this activity's and the application's resources, so the values-vi
	 * strings are picked for "vi".
	 */
	private void setLocale(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.setLocale(locale);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		getApplicationContext().getResources().updateConfiguration(config,
				getApplicationContext().getResources().getDisplayMetrics());
	}

	/**
	 * The token is fetched off the main thread and sent from it.
	 */
	private void sendRegId() {
		new AsyncTask<Object, Object, String>() {

			@Override
			protected String doInBackground(Object... params) {
				try {
					return GoogleCloudMessaging.getInstance(SplashActivity.this).register(
							Config.GOOGLE_PROJECT_ID);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String token) {
				if (token != null) {
					ProjectService.getProjectService().add(new GCM(token).sendRegId(SplashActivity.this));
				}
			}
		}.execute();
	}

	/**
	 * Called back by the request sent in sendRegId; the reply is not read.
	 */
	public void gcmSendDidFetch(Request request) {
	}

	public void dataDidFail(Request request) {
	}
}
