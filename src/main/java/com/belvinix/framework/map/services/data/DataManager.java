/*
 * Process-wide holder of the app's service objects plus static screen-size and JSON helpers. One
 * eagerly created instance is reachable through getDataManager, and its constructor builds the
 * URL, file, language and test services. The test service reports back to this instance, which on
 * success cancels any pending timer, leaves offline mode and lets the URL request service resume.
 */
package com.belvinix.framework.map.services.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.belvinix.framework.map.services.web.FileService;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.services.web.URLRequestService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager implements ITestConnection {

	public static DataManager dataManager = new DataManager();
	public Map<String, Object> objectMap = new HashMap<String, Object>();
	/**
	 * connectionDidSuccess resets this to false.
	 */
	public boolean offlineMode = false;
	public URLRequestService urlRequestService;
	public FileService fileService;
	public LanguageService languageService;
	public TestService testService;
	/**
	 * Cancelled in connectionDidSuccess when non-null.
	 */
	public Timer timer;

	public DataManager() {
		super();
		this.urlRequestService = new URLRequestService();
		this.testService = new TestService();
		// Registers this instance as the test service's delegate, so connection results arrive at
		// connectionDidSuccess and connectionDidFail.
		testService.testConnectionDelegate = this;
		this.fileService = new FileService();
		this.languageService = new LanguageService();
	}

	public static int screenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.widthPixels;
	}

	public URLRequestService getUrlRequestService() {
		return urlRequestService;
	}

	public FileService getFileService() {
		return fileService;
	}

	public void setUrlRequestService(URLRequestService urlRequestService) {
		this.urlRequestService = urlRequestService;
	}

	public static DataManager getDataManager() {
		return dataManager;
	}

	public static void setDataManager(DataManager dataManager) {
		DataManager.dataManager = dataManager;
	}

	public static int screenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static LayoutInflater layoutInflater(Context context) {

		return (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Scales a size given for a 480-pixel-wide screen to the current width: width 720 and size 100
	 * give 720 * 100 / 480 = 150.
	 */
	public static int getRealSize(Context context, int size) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return width * size / 480;
	}

	public static int getRealDp(Context context, int size) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// The integer division happens first, so a density of 240 with size 10 gives 240 / 160 =
		// 1, then 10.
		return dpi / 160 * size;
	}

	/**
	 * Returns the value's text, or an empty string when the key is missing, JSON null or
	 * unreadable.
	 */
	public static String updateDataForKey(String key, JSONObject data) {
		String string = "";
		try {
			if (!data.isNull(key)) {
				Object object = data.get(key);
				string = object + "";
				if (!string.isEmpty()) {
					string = object + "";
				} else {
					string = "";
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	@Override
	public void connectionDidSuccess() {
		if (timer != null) {
			timer.cancel();
		}
		offlineMode = false;
		urlRequestService.resumeAfterDisConnection();

	}

	@Override
	public void connectionDidFail() {

	}

	public void testConnection() {
		testService.testConnection();
	}

	public LanguageService getLanguageService() {
		return languageService;
	}

	public void setLanguageService(LanguageService languageService) {
		this.languageService = languageService;
	}

}
