/*
 * Backs a category list by grouping the categories three to a row. It keeps its own copy of the
 * category objects and reports a row count of size/3, rounded up. Each row view gets the whole
 * list plus its row index and picks its own entries. getView reuses the count that getCount
 * cached, and hands the click listener to every row it binds.
 */
package com.belvinix.map.interfaces.common.categorieslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CategoriesListAdapter extends BaseAdapter {

	private ArrayList<Object> listObject = new ArrayList<Object>();
	private Context context;
	private int tempCount = 0;

	private OnCategoryItemClickListener mListener;

	public CategoriesListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<Object> getGridObject() {
		return listObject;
	}

	/**
	 * Copies the entries instead of keeping the caller's list, so later changes to the argument
	 * don't reach the adapter until it is set again.
	 */
	public void setListObject(ArrayList<Object> gridObject) {

		listObject.clear();
		listObject.addAll(gridObject);

		notifyDataSetChanged();
	}

	// Each row shows up to three categories.
	@Override
	public int getCount() {
		// Rounds up: 7 categories give 7/3+1 = 3 rows and 6 give 2. An empty list falls through to
		// the size check and gives 0 rows.
		if (listObject.size() % 3 != 0) {
			tempCount = listObject.size() / 3 + 1;
		} else if (listObject.size() == 0) {
			tempCount = 0;
		} else {
			tempCount = listObject.size() / 3;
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
		CategoriesListItemView gridItemView;

		// Relies on the count cached by the last getCount call; with zero rows no view is built.
		if (tempCount == 0) {
			gridItemView = null;
		} else {
			if (convertView == null) {
				gridItemView = new CategoriesListItemView(context);
			} else {
				gridItemView = (CategoriesListItemView) convertView;
			}

			gridItemView.loadView(position, listObject, tempCount);
			gridItemView.setmListner(mListener);
		}

		return gridItemView;
	}

	public OnCategoryItemClickListener getmListener() {
		return mListener;
	}

	public void setmListener(OnCategoryItemClickListener mListener) {
		this.mListener = mListener;
	}

}
