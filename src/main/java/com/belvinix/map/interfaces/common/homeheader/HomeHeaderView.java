/*
 * Header bar with a project button and an event button, inflated from a layout into this view. The
 * project button starts selected and its label is set in bold, so the header first shows the
 * project choice as active. Callers reach both buttons through the getters.
 */
package com.belvinix.map.interfaces.common.homeheader;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talretra.map.R;

public class HomeHeaderView extends LinearLayout {

	private Button homeProjectButton;
	private Button homeEventButton;

	public HomeHeaderView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_header_layout, this, true);

		this.homeProjectButton = (Button) this
				.findViewById(R.id.home_project_button);
		// Only the project button is marked selected here; the event button keeps its state from
		// the layout.
		this.homeProjectButton.setSelected(true);
		this.homeEventButton = (Button) this
				.findViewById(R.id.home_event_button);

		SpannableString spanString = new SpannableString(getContext()
				.getString(R.string.home_project));
		// The bold span covers the whole label, from index 0 to its length.
		spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
				spanString.length(), 0);

		this.homeProjectButton.setText(spanString);

	}

	public Button getHomeProjectButton() {
		return homeProjectButton;
	}

	public void setHomeProjectButton(Button homeProjectButton) {
		this.homeProjectButton = homeProjectButton;
	}

	public Button getHomeEventButton() {
		return homeEventButton;
	}

	public void setHomeEventButton(Button homeEventButton) {
		this.homeEventButton = homeEventButton;
	}

}
