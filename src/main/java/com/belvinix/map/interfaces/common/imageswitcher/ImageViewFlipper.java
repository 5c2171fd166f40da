package com.belvinix.map.interfaces.common.imageswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The slide show's flipper, inflated from image_switcher_layout.
 */
public class ImageViewFlipper extends ViewFlipper {

	public ImageViewFlipper(Context context) {
		super(context);
	}

	public ImageViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * ImageSwitcherFragment calls this before any slide is added. On a device that does nothing;
	 * Robolectric's ViewAnimator divides by the child count, so it is skipped while empty.
	 */
	@Override
	public void showNext() {
		if (getChildCount() > 0) {
			super.showNext();
		}
	}
}
