package com.belvinix.map.interfaces.common.intro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.map.model.Media;

import java.util.ArrayList;

/**
 * One row of the video list: one video on phones (setUrl), two on tablets (loadView). A tap on a
 * video opens its url with ACTION_VIEW.
 */
public class VideoListItemView extends LinearLayout {

	private TextView firstTextView;
	private TextView secondTextView;

	public VideoListItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		firstTextView = createItemView(context);
		secondTextView = createItemView(context);
		addView(firstTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(secondTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private TextView createItemView(Context context) {
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		TextView textView = new TextView(context);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(padding);
		textView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_play, 0, 0, 0);
		return textView;
	}

	public void setUrl(String url) {
		showItem(firstTextView, url);
		secondTextView.setVisibility(View.GONE);
	}

	/**
	 * row is a row index: the videos at 2 * row and 2 * row + 1 are shown; the second may be
	 * missing on the last row.
	 */
	public void loadView(int row, ArrayList<Media> listObject) {
		showItem(firstTextView, listObject.get(row * 2).getUrl());
		if (row * 2 + 1 < listObject.size()) {
			showItem(secondTextView, listObject.get(row * 2 + 1).getUrl());
		} else {
			secondTextView.setVisibility(View.INVISIBLE);
		}
	}

	private void showItem(TextView textView, final String url) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(url);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}
}
