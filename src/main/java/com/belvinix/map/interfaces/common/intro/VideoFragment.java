package com.belvinix.map.interfaces.common.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Media;
import com.belvinix.map.model.News;
import com.belvinix.map.model.Project;
import com.belvinix.map.util.Constant.NewsType;

import java.util.ArrayList;

/**
 * Video tab of the project screen: the media of the project's Movie news, as rows from
 * VideoListAdapter. The rows go into a plain vertical layout, since the tab sits in the project
 * screen's scroll view. Declared in pmh_project_layout (proj_video_fragment).
 */
public class VideoFragment extends MainFragment {

	private LinearLayout videoLayout;
	private VideoListAdapter adapter;
	private ArrayList<Media> listObject = new ArrayList<Media>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		videoLayout = new LinearLayout(getActivity());
		videoLayout.setOrientation(LinearLayout.VERTICAL);
		adapter = new VideoListAdapter(getActivity());
		updateVideoView();
		return videoLayout;
	}

	public void setListObject(Project project) {
		listObject.clear();
		News movie = project.getListOfNews().get(NewsType.Movie);
		if (movie != null) {
			listObject.addAll(movie.getListOfPhoto());
		}
		if (videoLayout != null) {
			updateVideoView();
		}
	}

	private void updateVideoView() {
		adapter.setListObject(listObject);
		videoLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			videoLayout.addView(adapter.getView(i, null, videoLayout));
		}
	}
}
