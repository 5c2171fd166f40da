// Replacement of ActionBar-PullToRefresh's OnRefreshListener (the library is served by no
// registry): told when a pull on a pullable view starts a refresh.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	void onRefreshStarted(View view);
}
