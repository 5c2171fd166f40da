/*
 * A background thread opens a connection to Constant.SERVER_HOST with connect and read limits of
 * 3000 ms. A Handler on the main looper then calls exactly one of the delegate's two callbacks.
 * Each testConnection call starts a new thread, and testConnectionDelegate must be set before the
 * result is posted.
 */
package com.belvinix.framework.map.services.data;

import android.os.Handler;
import android.os.Looper;

import com.belvinix.framework.map.util.Constant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks whether the server can be reached. Any HTTP answer counts as reachable; the result goes
 * to testConnectionDelegate on the main thread.
 */
public class TestService {
	public ITestConnection testConnectionDelegate;

	public void testConnection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							Constant.SERVER_HOST).openConnection();
					connection.setConnectTimeout(3000);
					connection.setReadTimeout(3000);
					// The request is sent here. A timeout or any other IOException skips the next
					// two lines, so success stays false.
					connection.getResponseCode();
					connection.disconnect();
					success = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The result is copied into a final local so the posted Runnable can read it.
				final boolean result = success;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result) {
							testConnectionDelegate.connectionDidSuccess();
						} else {
							testConnectionDelegate.connectionDidFail();
						}
					}
				});
			}
		}).start();
	}
}
