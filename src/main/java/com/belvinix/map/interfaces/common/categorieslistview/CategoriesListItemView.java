/*
 * Fills one list row with up to three category cells, each with an icon, a name and a click
 * target. loadView reads the categories at indices 3*position to 3*position+2 of the shared list,
 * and the first of these must exist. A missing second or third slot gets a placeholder image, a
 * string resource text and a click handler that does nothing. Clicks on a filled cell pass that
 * category's id to mListner. The field is read at click time, so the listener may be set after
 * loadView.
 */
package com.belvinix.map.interfaces.common.categorieslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.map.model.Category;
import com.belvinix.map.services.data.MapDataManager;
import com.talretra.map.R;

import java.util.ArrayList;

public class CategoriesListItemView extends LinearLayout {

	private LinearLayout firstLayout;
	private ImageView firstImageView;
	private TextView firstTextView;

	private LinearLayout secondLayout;
	private ImageView secondImageView;
	private TextView secondTextView;

	private LinearLayout thirdLayout;
	private ImageView thirdImageView;
	private TextView thirdTextView;

	private OnCategoryItemClickListener mListner;

	private String categoryId;

	public CategoriesListItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates the row layout into this view itself (attach is true), then looks up the three
	 * cells' layouts, icons and texts once so that every later bind of a recycled row can reuse
	 * them.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.categories_item_layout, this, true);

		this.firstLayout = (LinearLayout) this.findViewById(R.id.ct_fistItem);
		this.firstImageView = (ImageView) this
				.findViewById(R.id.ct_listViewImage);
		this.firstTextView = (TextView) this.findViewById(R.id.ct_listTextView);

		this.secondLayout = (LinearLayout) this.findViewById(R.id.ct_secondItem);
		this.secondImageView = (ImageView) this
				.findViewById(R.id.ct_listViewImage1);
		this.secondTextView = (TextView) this
				.findViewById(R.id.ct_listTextView1);

		this.thirdLayout = (LinearLayout) this.findViewById(R.id.ct_thirdItem);
		this.thirdImageView = (ImageView) this
				.findViewById(R.id.ct_listViewImage2);
		this.thirdTextView = (TextView) this
				.findViewById(R.id.ct_listTextView2);
	}

	public void loadView(int position, ArrayList<Object> object, int row) {

		// Returns without touching the cells when there is no main activity or the list is null or
		// empty, so a recycled row then keeps what it showed before.
		if (MapDataManager.mainActivity() == null || object == null
				|| object.size() <= 0) {
			return;
		}

		// Each row owns three consecutive entries: row 2 starts at index 6 and covers 6, 7 and 8.
		int tempPosition = position * 3;

		// Entries are cast to Category, so the list must hold only Category objects.
		final Category firstCategory = (Category) object.get(tempPosition);
		if (firstCategory != null) {

			firstLayout.setTag(firstCategory.getId());
			firstImageView.setBackgroundResource(firstCategory.getIconImage());
			firstTextView.setText(firstCategory.getName());

			// Captures the category bound in this call; rebinding a recycled row replaces the
			// handler.
			firstLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListner.searchWithCateId(firstCategory.getId());
				}
			});

			// With 7 categories, row 2 starts at 6, so 7 < 7 fails here and 8 < 7 fails below, and
			// both the second and third cells get the placeholder.
			if (tempPosition + 1 < object.size()) {
				final Category secondCategory = (Category) object
						.get(tempPosition + 1);

				this.secondLayout.setTag(secondCategory.getId());
				this.secondLayout.setVisibility(View.VISIBLE);
				this.secondImageView.setBackgroundResource(secondCategory
						.getIconImage());
				this.secondTextView.setText(secondCategory.getName());

				this.secondLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mListner.searchWithCateId(secondCategory.getId());
					}
				});
			} else {
				this.secondImageView
						.setBackgroundResource(R.drawable.emty_image);
				this.secondTextView.setText(getResources().getString(
						R.string.empty));

				this.secondLayout.setClickable(false);
				// The empty handler replaces any handler left from an earlier bind, so a recycled
				// placeholder cell no longer searches for the category it used to show.
				this.secondLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
			}

			if (tempPosition + 2 < object.size()) {
				final Category thirdCategory = (Category) object
						.get(tempPosition + 2);

				this.thirdLayout.setTag(thirdCategory.getId());
				this.thirdLayout.setVisibility(View.VISIBLE);
				this.thirdImageView.setBackgroundResource(thirdCategory
						.getIconImage());
				this.thirdTextView.setText(thirdCategory.getName());

				this.thirdLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mListner.searchWithCateId(thirdCategory.getId());
					}
				});
			} else {
				this.thirdImageView
						.setBackgroundResource(R.drawable.emty_image);
				this.thirdTextView.setText(getResources().getString(
						R.string.empty));

				this.thirdLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
				this.thirdLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public OnCategoryItemClickListener getmListner() {
		return mListner;
	}

	public void setmListner(OnCategoryItemClickListener mListner) {
		this.mListner = mListner;
	}

}
