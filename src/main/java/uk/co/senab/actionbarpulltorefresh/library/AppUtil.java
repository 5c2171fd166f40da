/*
 * Holds static app-wide state: an animation flag and the current activity, whose application
 * context getAppContext returns.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AppUtil extends Application {

	public static boolean isAnimation = true;
	public static Activity appActivity = null;

	/**
	 * appActivity must be set first; while it is null, this throws NullPointerException.
	 */
	public static Context getAppContext() {
		return appActivity.getApplicationContext();
	}

	public static boolean isAnimation() {
		return isAnimation;
	}

	public static void setAnimation(boolean isAnimation) {
		AppUtil.isAnimation = isAnimation;
	}
}
