/*
 * Defines the callbacks through which the action bar reports button clicks, search focus,
 * submitted queries and overflow-menu choices to its host.
 */
package com.belvinix.map.interfaces.common.actionbar;

import android.view.View;
import android.widget.TextView;

import com.belvinix.map.model.Media;
import com.belvinix.map.util.Constant;

import java.util.ArrayList;

public interface OnCustomBarSelectedListener {

	public void mapButtonOnClick(View view);

	public void listButtonOnClick(View view);

	public void backButtonOnClick(View view);

	public void homeButtonOnClick(View view);

	public void smallSearchEditOnClick(View view);

	public void logoButtonOnClick(View view);

	public void cancelButtonOnClick(View view);

	public void onSearchAction(TextView view);

	public void searchWithText(final String s);

	public void optionCallButtonOnClick(final String title);

	public void optionEmailButtonOnClick(final String title);

	public void optionLanguageOnClick(final String type);

	/**
	 * The action bar passes 0 for its contact item and 3 for its feedback item.
	 */
	public void optionContactButtonOnClick(final int contactType);

	public void pinButtonOnClick(View view);

	/**
	 * CustomActionBar never calls this method, onPhotoItemClick, closePhotoOnClick or
	 * onListItemProductClicked, yet every implementer must still define them.
	 */
	public void placeListHeaderOnClick(View view);

	public void onPhotoItemClick(ArrayList<Media> mPhotoMedias, int position);

	public void closePhotoOnClick();

	public void rightMapButtonOnClick(View view);
	
	public void onListItemProductClicked(Constant.HomeType ht, String akey);

	public void rightHomeButtonOnClick(View view);
}
