package com.belvinix.map.interfaces.screens.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. It keeps the container given to onCreateView, so the activity can
 * switch the views in it on and off.
 */
public class MainFragment extends Fragment {
	private ViewGroup mViewGroup;

	public MainFragment() {
	}

	/**
	 * Depth-first over all descendants. viewGroup itself is left unchanged.
	 */
	public void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
		}
	}

	public ViewGroup getmViewGroup() {
		return mViewGroup;
	}

	public void setmViewGroup(ViewGroup mViewGroup) {
		this.mViewGroup = mViewGroup;
	}
}
