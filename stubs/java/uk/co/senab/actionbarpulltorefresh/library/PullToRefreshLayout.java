// Replacement of ActionBar-PullToRefresh's PullToRefreshLayout (the library is served by no
// registry): a downward drag on a child that is scrolled to its top starts a refresh, which calls
// the listener once and lasts until setRefreshComplete(). It draws no header.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

	private static final int PULL_DISTANCE_DP = 64;

	private OnRefreshListener listener;
	private boolean refreshing;
	private View pulledView;
	private float startY;
	private final int touchSlop;
	private final float pullDistance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (listener == null || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pulledView = childAt(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Take over the gesture once it is a downward drag on a child that is at its top.
			return pulledView != null && ev.getY() - startY > touchSlop
					&& !pulledView.canScrollVertically(-1);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener == null || refreshing || pulledView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - startY > pullDistance) {
				refreshing = true;
				listener.onRefreshStarted(pulledView);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulledView = null;
			break;
		default:
			break;
		}
		return true;
	}

	private View childAt(float x, float y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}
}
