/*
 * Supplies project or event rows to the home list. It keeps two lists of ids, and whichever setter
 * ran last fixes homeType, which decides both the count and how getView binds a row. getView looks
 * up each id in MapDataManager and writes the result into the row's HomeHolderItem. When the last
 * row is requested, it calls fetchMoreData on the listener so the owner can load the next page.
 */
package com.belvinix.map.interfaces.common.listproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.map.model.Event;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.talretra.map.R;

import java.util.ArrayList;

public class ListProductViewAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private ArrayList<Object> listProjectObjects;
	private ArrayList<Object> listEventObjects;
	private Context context;
	/**
	 * Count from the last getCount call. getView compares positions to it to spot the last row.
	 */
	private int tempPosition;
	/**
	 * Null until one of the two setters runs. Until then getCount reads the project list.
	 */
	private Constant.HomeType homeType;
	private OnListProductSelectedListener mListener;

	public ListProductViewAdapter(Context context) {
		listProjectObjects = new ArrayList<Object>();
		listEventObjects = new ArrayList<Object>();
		tempPosition = 0;
		this.context = context;
	}

	public ArrayList<Object> getGridObject() {
		return listProjectObjects;
	}

	/**
	 * Copies the ids and switches the adapter to projects. The event ids are kept but not shown
	 * until setListEventObject is called.
	 */
	public void setListProjectObject(ArrayList<Object> obj) {
		this.listProjectObjects.clear();
		this.listProjectObjects.addAll(obj);
		homeType = Constant.HomeType.Project;
		notifyDataSetChanged();
	}

	public void setListEventObject(ArrayList<Object> obj) {
		this.listEventObjects.clear();
		this.listEventObjects.addAll(obj);
		homeType = Constant.HomeType.Event;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (homeType == Constant.HomeType.Event) {
			tempPosition = listEventObjects.size();
			return listEventObjects.size();
		} else {
			tempPosition = listProjectObjects.size();
			return listProjectObjects.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// The fragment gets the product id and title from the row view itself, not through getItem
		// or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeHolderItem rholder = null;
		ListProductItemView gridItemView = null;

		// A recycled row brings its holder from the tag and is rebound, since it may have shown
		// another item.
		if (convertView instanceof ListProductItemView) {
			gridItemView = (ListProductItemView) convertView;
			rholder = (HomeHolderItem) gridItemView.getTag();
			rholder.isLoad = false;
		} else {
			rholder = new HomeHolderItem();
			gridItemView = new ListProductItemView(context, rholder);
			gridItemView.setTag(rholder);
			rholder.isLoad = false;
		}

		// Both branches above already reset isLoad, so every call rebinds the row.
		if (listProjectObjects.size() >= 4 || listEventObjects.size() >= 4) {
			rholder.isLoad = false;
		}

		if (!rholder.isLoad) {
			switch (homeType) {
			case Project:
				Project project = MapDataManager.getMapDataManager().getProjectForId(
						listProjectObjects.get(position).toString());

				if (project != null) {
					rholder.home_item_title.setText(project.getName());
					rholder.homeHolderString = project.getTopTitle();
					gridItemView.setHomeTitleString(project.getTopTitle());
					rholder.home_item_content.setText(project.getAddress());

					if (project.getImageThumbnail() != null) {
						// The placeholder is set before the download starts, so a recycled row
						// does not keep the previous item's picture while the new one loads.
						rholder.home_item_image
								.setImageResource(R.drawable.emty_image);
						
						CommonUtil.downAndloadImageUrl(project.getImageThumbnail()
								.getUrl(), rholder.home_item_image);
					} else {
						rholder.home_item_image
								.setImageResource(R.drawable.emty_image);
					}

					// Distance is shown only for projects that have a position, and hidden
					// otherwise so a recycled row does not show a stale value.
					if (project.hasPosition()) {
						rholder.home_item_description.setText(project.getDistace());
						rholder.home_item_description.setVisibility(View.VISIBLE);
					} else {
						rholder.home_item_description.setVisibility(View.GONE);
					}

					// The status tag and arrow appear only when a status exists and its text is
					// not empty. The text is shown in upper case.
					if (project.getPlaceStatus() != null && project.getStringByStatus().length() > 0) {
						rholder.home_item_tag_layout.setVisibility(View.VISIBLE);
						rholder.home_item_tag_arrow.setVisibility(View.VISIBLE);
						rholder.home_item_tag_title.setText(project.getStringByStatus().toUpperCase());
					} else {
						rholder.home_item_tag_arrow.setVisibility(View.GONE);
						rholder.home_item_tag_layout.setVisibility(View.GONE);
					}
					gridItemView.setProductId(project.getId());
				}

				break;
			case Event:
				Event event = MapDataManager.getMapDataManager().getEventForId(
						listEventObjects.get(position).toString());

				if (event != null) {
					rholder.home_item_title.setText(event.getName());
					rholder.homeHolderString = event.getName();
					gridItemView.setHomeTitleString(event.getName());
					rholder.home_item_content.setText(event.getTimeStart());

					if (event.getImageThumbnail() != null) {
						rholder.home_item_image
								.setImageResource(R.drawable.emty_image);
						
						CommonUtil.downAndloadImageUrl(event.getImageThumbnail().getUrl(),
								rholder.home_item_image);

					} else {
						rholder.home_item_image
								.setImageResource(R.drawable.emty_image);
					}

					// Hidden first and shown again only when the first place id of the event
					// resolves to a Place, whose name becomes the description.
					rholder.home_item_description.setVisibility(View.GONE);
					if (event.getPlaceList().size() > 0) {
						Place temp = MapDataManager
								.getMapDataManager()
								.getPlaceForId(event.getPlaceList().get(0));

						if (temp != null) {
							rholder.home_item_description.setText(temp
									.getName());
							rholder.home_item_description.setVisibility(View.VISIBLE);
						}
					}
					if (event.getEventStatus() != null && event.getStringByStatus().length() > 0) {
						rholder.home_item_tag_layout.setVisibility(View.VISIBLE);
						rholder.home_item_tag_title.setText(event.getStringByStatus().toUpperCase());
						rholder.home_item_tag_arrow.setVisibility(View.VISIBLE);
					} else {
						rholder.home_item_tag_arrow.setVisibility(View.GONE);
						rholder.home_item_tag_layout.setVisibility(View.GONE);
					}
					gridItemView.setProductId(event.getId());
				}
				break;

			default:
				break;
			}
		}

		// fetch more data
		if (position == (tempPosition - 1)) {
			if (mListener != null) {
				mListener.fetchMoreData(homeType);
			}
		}

		return gridItemView;
	}

	/**
	 * Holds one row's child views. ListProductItemView fills it, and it is stored as that row's
	 * tag for reuse.
	 */
	static class HomeHolderItem {
		ImageView home_item_image;
		TextView home_item_title;
		TextView home_item_content;
		TextView home_item_description;
		LinearLayout home_item_tag_layout;
		TextView home_item_tag_title;
		ImageView home_item_tag_arrow;
		boolean isLoad;
		int position;
		String stringId;
		String homeHolderString;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
	}

	public OnListProductSelectedListener getmListener() {
		return mListener;
	}

	public void setmListener(OnListProductSelectedListener mListener) {
		this.mListener = mListener;
	}

}
