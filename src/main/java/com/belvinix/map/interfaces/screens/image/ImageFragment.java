package com.belvinix.map.interfaces.screens.image;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belvinix.map.interfaces.common.actionbar.OnCustomBarSelectedListener;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Media;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant.ScreenType;
import com.talretra.map.R;

import java.util.ArrayList;

/**
 * Photos full screen, one at a time from the given position. Previous / next by swipe or the side
 * buttons; the close button hands back to the activity. screenType is the screen it was opened
 * from.
 */
public class ImageFragment extends MainFragment {

	private ImageView imageView;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private ArrayList<Media> listOfPhoto = new ArrayList<Media>();
	private int position;
	private ScreenType screenType = ScreenType.NoScreenType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		// An opaque, clickable root keeps the screens beneath from showing and taking touches.
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setBackgroundColor(Color.BLACK);
		layout.setClickable(true);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		previousButton = createButton(android.R.drawable.ic_media_previous);
		layout.addView(previousButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhoto(position - 1);
			}
		});

		nextButton = createButton(android.R.drawable.ic_media_next);
		layout.addView(nextButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhoto(position + 1);
			}
		});

		ImageButton closeButton = createButton(android.R.drawable.ic_menu_close_clear_cancel);
		layout.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OnCustomBarSelectedListener) getActivity()).closePhotoOnClick();
			}
		});

		// A horizontal fling shows the next (to the left) or the previous (to the right) photo.
		final GestureDetector gestureDetector = new GestureDetector(getActivity(),
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						if (Math.abs(velocityX) > Math.abs(velocityY)) {
							showPhoto(velocityX < 0 ? position + 1 : position - 1);
							return true;
						}
						return false;
					}
				});
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		showPhoto(position);
		return layout;
	}

	private ImageButton createButton(int resId) {
		ImageButton button = new ImageButton(getActivity());
		button.setImageResource(resId);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	/**
	 * Shows the photo at index; an index outside the list is ignored.
	 */
	private void showPhoto(int index) {
		if (index < 0 || index >= listOfPhoto.size()) {
			return;
		}
		position = index;
		imageView.setImageResource(R.drawable.emty_image);
		CommonUtil.downAndloadImageUrl(listOfPhoto.get(position).getUrl(), imageView);
		previousButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(position < listOfPhoto.size() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Call before the fragment is added. The list is copied, as callers may refill theirs.
	 */
	public void setListOfPhoto(ArrayList<Media> listOfPhoto, int position) {
		this.listOfPhoto.clear();
		this.listOfPhoto.addAll(listOfPhoto);
		this.position = position;
	}

	/**
	 * Drops the shown image and the photos before the fragment is removed.
	 */
	public void destroyFragment() {
		if (imageView != null) {
			imageView.setImageDrawable(null);
		}
		listOfPhoto.clear();
	}

	public ScreenType getScreenType() {
		return screenType;
	}

	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;
	}
}
