// Replacement of HListView's it.sephiroth.android.library.widget.HListView (the library is served
// by no registry): a horizontal list that holds one view per adapter item in a scrolling row,
// rebuilt whenever the adapter's data changes, and reports item clicks. It recycles no views and
// draws no dividers.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

	private final HorizontalScrollView mScroller;
	private final LinearLayout mRow;
	private ListAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new HorizontalScrollView(context);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		mScroller.addView(mRow);
		addView(mScroller);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillRow();
	}

	/** There are no header or footer views here, so the divider settings change nothing. */
	public void setHeaderDividersEnabled(boolean enabled) {
	}

	public void setFooterDividersEnabled(boolean enabled) {
	}

	private void fillRow() {
		mRow.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			final View item = mAdapter.getView(i, null, mRow);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(item, position, mAdapter.getItemId(position));
				}
			});
			mRow.addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mScroller.measure(widthMeasureSpec, heightMeasureSpec);
		int width = resolveSize(mScroller.getMeasuredWidth(), widthMeasureSpec);
		int height = resolveSize(mScroller.getMeasuredHeight(), heightMeasureSpec);
		mScroller.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mScroller.layout(0, 0, r - l, b - t);
	}
}
