/*
 * Shows a horizontal strip of photos under a title that includes the photo count, and forwards
 * item clicks to the hosting activity. onCreateView builds a PhotoAdapter over the fragment's own
 * list, object. The updatePhotoView overloads refill that list and push it to the adapter. The
 * title-taking overload can be called before the view exists: it only stores the list and title,
 * and onCreateView applies them when updateLayout has been set true.
 */
package com.belvinix.map.interfaces.common.photogridview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinix.map.interfaces.common.actionbar.OnCustomBarSelectedListener;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Media;
import com.belvinix.map.util.CommonUtil;
import com.talretra.map.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends MainFragment{
	private HListView listView;
	private TextView projectIntroTextView;

	private PhotoAdapter mAdapter;
	/**
	 * The current photos. They are used to build the adapter, passed out on clicks and refilled by
	 * each updatePhotoView overload.
	 */
	private ArrayList<Media> object = new ArrayList<Media>();

	private OnCustomBarSelectedListener mListener;
	/**
	 * When this is true at view creation, onCreateView applies the stored list and title once and
	 * then resets it to false.
	 */
	private boolean updateLayout = false;
	private String title = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 	Constructor
	 */
	public PhotoFragment() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setmViewGroup(container);
		View v = inflater.inflate(R.layout.photo_fragment_layout, container,false);
		projectIntroTextView = (TextView) v.findViewById(R.id.proj_intro_photo_title);

		listView =(HListView) v.findViewById(R.id.hListView1);
		// The adapter copies the entries of object now. Later changes reach it only through
		// setmItems.
		mAdapter = new PhotoAdapter(getActivity(), R.layout.test_item_1, object);
		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);

		// The hosting activity must be a MainActivity, or this cast throws ClassCastException.
		setmListener((MainActivity) getActivity());

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position,
					long id) {
				// Hands over the fragment's list rather than the adapter's. Each update gives both
				// lists the same entries, so position matches the clicked row.
				mListener.onPhotoItemClick(object, position);
			}
		});
		// Applies data stored by the title-taking updatePhotoView before the view existed. Without
		// it the list still shows, but the title is never set.
		if (updateLayout) {
			updateLayout = false;
			updatePhotoView();
		}
		return v;
	}

	public OnCustomBarSelectedListener getmListener() {
		return mListener;
	}
	public void setmListener(OnCustomBarSelectedListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Needs onCreateView to have run, since it uses the title view and the adapter created there.
	 * The title gets only the count, e.g. 5 items give "5".
	 */
	public void updatePhotoView(List<Media> imagePhoto){
		CommonUtil.setPhotoTitle(projectIntroTextView, imagePhoto.size()+"", this.getActivity());
		object.clear();
		object.addAll(imagePhoto);
		mAdapter.setmItems(object);
	}
	public void updatePhotoView(List<Media> imagePhoto,String title){
		object.clear();
		object.addAll(imagePhoto);
		this.title = title;
		// Without a view, the data is only stored; the caller sets updateLayout so the next
		// onCreateView applies it.
		if(listView!=null){
			updateLayout = false;
			updatePhotoView();
		}
	}
	public void updatePhotoView(){
		// Uses the stored title together with the count of object.
		CommonUtil.setPhotoTitle(projectIntroTextView, title, object.size()+"", this.getActivity());
		mAdapter.setmItems(object);
	}

	public boolean isUpdateLayout() {
		return updateLayout;
	}
	public void setUpdateLayout(boolean updateLayout) {
		this.updateLayout = updateLayout;
	}
}
