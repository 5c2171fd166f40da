package com.belvinix.map.util;

import android.app.Activity;

/**
 * Holds the running main activity for code that has no context of its own.
 */
public class AppUtil {
	public static Activity appActivity = null;
}
