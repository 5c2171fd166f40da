/*
 * Keeps a static reference to an Activity so that getAppContext can return its application
 * context; appActivity must be set before that call.
 */
package com.belvinix.framework.map.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AppUtil extends Application {
	public static Activity appActivity = null;	
	public AppUtil() {
		
	}	
	
	public static Context getAppContext() {
		return appActivity.getApplicationContext();
	}  
}
