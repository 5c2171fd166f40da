/*
 * Feeds a list of place or project ids into PlaceListItemView rows. Each row resolves its id
 * through MapDataManager and opens that item's screen when tapped. The listener is asked for more
 * data when the last row is bound.
 */
package com.belvinix.map.interfaces.screens.placelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvinix.map.interfaces.common.listproduct.OnListProductSelectedListener;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;
import com.talretra.map.R;

import java.util.ArrayList;

public class PlaceListAdapter extends BaseAdapter {
	private OnListProductSelectedListener mListner;
	/**
	 * Holds ids, not models; getView looks each one up by its toString.
	 */
	private ArrayList<Object> listObject = new ArrayList<Object>();
	/**
	 * Decides for every row whether ids are resolved as projects (true) or places (false), so it
	 * should be set before rows are bound.
	 */
	private boolean isResident = false;

	private Context context;

	private View loadMoreView;

	public PlaceListAdapter(Context context) {
		super();
		this.context = context;
		this.loadMoreView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.load_more_process, null);
	}

	public boolean isResident() {
		return isResident;
	}

	public void setResident(boolean isResident) {
		this.isResident = isResident;
	}

	public ArrayList<Object> getGridObject() {
		return listObject;
	}

	public void setListObject(ArrayList<Object> obj) {
		// Appends rather than replaces, so each fetched page is added after the rows already
		// shown.
		listObject.addAll(obj);
		notifyDataSetChanged();
	}

	public int getCount() {
		return listObject.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convert, ViewGroup parent) {
		PlaceListItemView gridItemView;
		if (convert == null) {
			gridItemView = new PlaceListItemView(context);
		} else {
			// Recycled views are cast to PlaceListItemView, the only row view this adapter
			// creates.
			gridItemView = (PlaceListItemView) convert;
		}
		
		if (isResident) {
			final Project project = MapDataManager.getMapDataManager().getProjectForId(listObject.get(position).toString());
			gridItemView.updateLayout(project);
			
			gridItemView.getPlaceLayout().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MapDataManager.mainActivity().pushToProject(project, Constant.ScreenType.NoScreenType);
				}
			});
		} else {
			final Place place = MapDataManager.getMapDataManager().getPlaceForId(listObject.get(position).toString());
			gridItemView.updateLayout(place);
			
			gridItemView.getPlaceLayout().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MapDataManager.mainActivity().pushToPlace(place, Constant.ScreenType.NoScreenType);
				}
			});
		}
		
		// Reaching the last row asks the listener for the next page
		if (position == listObject.size() - 1 && mListner != null) {
			// Fires each time the last row is bound, so scrolling back to it before the list grows
			// calls the listener again.
			mListner.fetchMoreData(null);
		}

		return gridItemView;
	}

	/**
	 * Returns the same live list as getGridObject; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<Object> getListObject() {
		return listObject;
	}

	public OnListProductSelectedListener getmListner() {
		return mListner;
	}

	public void setmListner(OnListProductSelectedListener mListner) {
		this.mListner = mListner;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
