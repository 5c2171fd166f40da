/*
 * A horizontal LinearLayout that holds one bold TextView showing the category_name string, with
 * equal padding on every side.
 */
package com.belvinix.map.interfaces.common.categorieslistview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretra.map.R;

/**
 * Header row of the categories list: a bold category label.
 */
public class CategoriesHeaderView extends LinearLayout {

	private TextView headerTextView;

	public CategoriesHeaderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// This is 10 dp in pixels: at density 2.0 it is 20 px, and the cast truncates, so density
		// 1.55 gives 15.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		headerTextView = new TextView(context);
		headerTextView.setText(R.string.category_name);
		headerTextView.setTypeface(null, Typeface.BOLD);
		addView(headerTextView);
	}
}
