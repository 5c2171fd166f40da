/*
 * Adapter for a slide show in which each SlideShow entry is shown in a new full-size ImageView.
 * The picture is loaded from the slide's URL through CommonUtil. Each set copies the list and
 * sends a change notice, and getView relies on the count cached by getCount.
 */
package com.belvinix.map.interfaces.common.imageswitcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvinix.map.model.SlideShow;
import com.belvinix.map.util.CommonUtil;

import java.util.ArrayList;

public class ImageSwitcherAdapter extends BaseAdapter {
	private ArrayList<Object> listObject = new ArrayList<Object>();
	private Context context;
	private int tempCount = 0;

	public ImageSwitcherAdapter(Context context) {
		this.context = context;
	}

	public void setListObject(ArrayList<Object> gridObject) {
		this.listObject.clear();
		this.listObject.addAll(gridObject);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (listObject.size() == 0) {
			tempCount = 0;
		} else {
			// One position per slide. An empty list gives 0.
			tempCount = listObject.size();
		}
		return tempCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView;

		if (tempCount == 0) {
			imgView = null;
		} else {
			// Builds a fresh ImageView on every call instead of reusing convertView, scaled to fit
			// inside its frame while keeping its aspect ratio.
			imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			// Entries are cast to SlideShow; a null entry yields no view.
			SlideShow tempSlide = (SlideShow) listObject.get(position);
			if (tempSlide != null) {
				CommonUtil.downAndloadImageUrl(tempSlide.getUrl(),
						imgView);
			} else {
				imgView = null;
			}
		}

		return imgView;
	}
}
