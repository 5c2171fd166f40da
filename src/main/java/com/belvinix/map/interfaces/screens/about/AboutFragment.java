package com.belvinix.map.interfaces.screens.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinix.map.interfaces.common.aboutview.AboutView;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.util.Constant.ScreenType;

/**
 * About screen: an AboutView filling the container. screenType is the screen it was opened from.
 */
public class AboutFragment extends MainFragment {

	private ScreenType screenType = ScreenType.NoScreenType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		// A new AboutView each time, so it picks its text by the current Constant.LANGUAGE.
		AboutView aboutView = new AboutView(getActivity());
		aboutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return aboutView;
	}

	public ScreenType getScreenType() {
		return screenType;
	}

	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;
	}
}
