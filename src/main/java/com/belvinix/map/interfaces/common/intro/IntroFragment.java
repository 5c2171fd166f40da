/*
 * The tab's view is built in code as a vertical LinearLayout of three grey TextViews, the first of
 * them bold. updateIntro stores the project and fills the views only once they exist, and
 * onCreateView shows a stored project, so the two calls may come in either order. destroyFragment
 * drops the project and blanks the texts, so the fragment can be reused.
 */
package com.belvinix.map.interfaces.common.intro;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Project;

/**
 * Introduction tab of the project screen: the project's name, content and address in the current
 * language. Declared in pmh_project_layout (proj_intro).
 */
public class IntroFragment extends MainFragment {

	private TextView nameTextView;
	private TextView contentTextView;
	private TextView addressTextView;
	private Project project;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		// This is 10 dp in pixels, used for the layout's padding and each text's bottom gap; at
		// density 3.0 it is 30 px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		nameTextView = createTextView(padding);
		nameTextView.setTypeface(null, Typeface.BOLD);
		contentTextView = createTextView(padding);
		addressTextView = createTextView(padding);
		layout.addView(nameTextView);
		layout.addView(contentTextView);
		layout.addView(addressTextView);

		// A project given before the view existed is shown now.
		if (project != null) {
			updateIntro(project);
		}
		return layout;
	}

	private TextView createTextView(int padding) {
		TextView textView = new TextView(getActivity());
		textView.setTextColor(Color.rgb(0x43, 0x43, 0x45));
		// Only the bottom is padded, which spaces the stacked texts apart.
		textView.setPadding(0, 0, 0, padding);
		return textView;
	}

	public void updateIntro(Project project) {
		this.project = project;
		// One check covers all three views, since onCreateView creates them together.
		if (nameTextView != null) {
			nameTextView.setText(project.getName());
			contentTextView.setText(project.getContent());
			addressTextView.setText(project.getAddress());
		}
	}

	public void destroyFragment() {
		project = null;
		if (nameTextView != null) {
			nameTextView.setText("");
			contentTextView.setText("");
			addressTextView.setText("");
		}
	}
}
