/*
 * Builds the rows of a list of Media items: one item per row on phones, two per row on other
 * devices. setListObject copies new items in and refreshes the list, getCount records the row
 * count, and getView reads that count before building or reusing a VideoListItemView.
 */
package com.belvinix.map.interfaces.common.intro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvinix.map.model.Media;
import com.belvinix.map.util.Constant;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

	private ArrayList<Media> listObject;
	private Context context;
	/**
	 * Row count from the last getCount call. getView tests it, so it is only current once the list
	 * has asked for a count.
	 */
	private int tempCount;

	public VideoListAdapter(Context context) {
		listObject = new ArrayList<Media>();
		tempCount = 0;
		this.context = context;
	}

	public ArrayList<Media> getGridObject() {
		return listObject;
	}

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list are not
	 * seen until this is called again.
	 */
	public void setListObject(ArrayList<Media> listObject) {
		this.listObject.clear();
		this.listObject.addAll(listObject);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Off phones two items share a row, so the count rounds up: 5 items give 5/2+1 = 3 rows, 4
		// give 2, and 0 gives 0.
		if (!Constant.IS_PHONE) {
			int row;
			if (listObject.size() % 2 != 0) {
				row = (listObject.size() / 2 + 1);
			} else {
				if (listObject.size() == 0) {
					row = 0;
				} else {
					row = listObject.size() / 2;
				}
			}
			tempCount = row;
			return row;
		}else{
			tempCount = listObject.size();
			return tempCount;
		}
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
		VideoListItemView gridItemView = null;
		if (tempCount == 0) {
			gridItemView = null;
		} else {
			if (Constant.IS_PHONE) {
				if (convertView == null) {
					gridItemView = new VideoListItemView(context);
				} else {
					gridItemView = (VideoListItemView) convertView;
				}
				Media item = listObject.get(position);
				gridItemView.setUrl(item.getUrl());

			} else {
				if (convertView == null) {
					gridItemView = new VideoListItemView(context);
				} else {
					gridItemView = (VideoListItemView) convertView;
				}
				// A tablet row gets its row index and the whole list, not a single item.
				gridItemView.loadView(position, listObject);
			}
		}
		return gridItemView;
	}

}
