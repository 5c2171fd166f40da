/*
 * At view creation a vertical LinearLayout is built, then filled with one inflated
 * photo_fragment_layout for each news type. updateListOfPhoto stores the project and adds strips
 * only once the layout exists, and onCreateView shows a stored project, so either call may come
 * first. Each strip's title carries its photo count, and its HListView lists the photos through
 * PhotoAdapter. A tap passes that strip's list and the tapped index to the hosting activity, which
 * must implement OnCustomBarSelectedListener.
 */
package com.belvinix.map.interfaces.common.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.map.interfaces.common.actionbar.OnCustomBarSelectedListener;
import com.belvinix.map.interfaces.common.photogridview.PhotoAdapter;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Media;
import com.belvinix.map.model.News;
import com.belvinix.map.model.Project;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant.NewsType;
import com.talretra.map.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

/**
 * Photo tab of the project screen: one titled photo strip (photo_fragment_layout) for each news
 * type in project.getListOf4Photos(). A tap on a photo opens the strip full screen. Declared in
 * pmh_project_layout (proj_photo_fragment).
 */
public class PhotoProjectFragment extends MainFragment {

	private LayoutInflater inflater;
	private LinearLayout photoLayout;
	private Project project;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		// The inflater is kept for addPhotoGroup, which inflates each strip later.
		this.inflater = inflater;
		photoLayout = new LinearLayout(getActivity());
		photoLayout.setOrientation(LinearLayout.VERTICAL);
		// A project given before the view existed is shown now.
		if (project != null) {
			updateListOfPhoto(project);
		}
		return photoLayout;
	}

	public void updateListOfPhoto(Project project) {
		this.project = project;
		if (photoLayout == null) {
			return;
		}
		// Strips are appended, not replaced, so destroyFragment must clear the layout before
		// another project is shown. Every listed type needs an entry in getListOfNews(); otherwise
		// news is null.
		for (NewsType type : project.getListOf4Photos()) {
			News news = project.getListOfNews().get(type);
			addPhotoGroup(news.getTitle(), news.getListOfPhoto());
		}
	}

	private void addPhotoGroup(String title, final ArrayList<Media> photos) {
		// Passing photoLayout with false gives the strip its parent's layout params without
		// attaching it; addView attaches it at the end.
		View v = inflater.inflate(R.layout.photo_fragment_layout, photoLayout, false);
		TextView titleTextView = (TextView) v.findViewById(R.id.proj_intro_photo_title);
		CommonUtil.setPhotoTitle(titleTextView, title, photos.size() + "", getActivity());

		HListView listView = (HListView) v.findViewById(R.id.hListView1);
		listView.setAdapter(new PhotoAdapter(getActivity(), R.layout.test_item_1, photos));
		listView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position,
					long id) {
				((OnCustomBarSelectedListener) getActivity()).onPhotoItemClick(photos, position);
			}
		});
		photoLayout.addView(v);
	}

	/**
	 * Removes the strips of the project shown before.
	 */
	public void destroyFragment() {
		project = null;
		if (photoLayout != null) {
			photoLayout.removeAllViews();
		}
	}
}
