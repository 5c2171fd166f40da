/*
 * Converts dp to pixels using the display density, e.g. 8 dp becomes 16 px at density 2.0.
 */
package com.belvinix.map.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 
 * Provide dimension conversion
 * 
 */
public class SizeUtil {

	public static float convertToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

}
