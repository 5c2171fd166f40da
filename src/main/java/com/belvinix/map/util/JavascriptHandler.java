/*
 * Forwards calls to the MainActivity passed in at construction.
 */
package com.belvinix.map.util;

import com.belvinix.map.interfaces.screens.main.MainActivity;

public class JavascriptHandler {
	MainActivity parentActivity;

	public JavascriptHandler(MainActivity activity) {
		parentActivity = activity;
	}

	/** (JavaScript to Java) method */
	public void setResult(int val) {
        parentActivity.javascriptCallFinished(val);
	}

	public void calcSomething(int x, int y) {
        // The product is an int, so 3 and 4 give "Result is : 12", and large inputs overflow and
        // wrap.
        parentActivity.changeText("Result is : " + x * y);
	}
}
