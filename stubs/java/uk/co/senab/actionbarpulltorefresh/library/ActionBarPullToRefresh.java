// Replacement of ActionBar-PullToRefresh's ActionBarPullToRefresh (the library is served by no
// registry): the setup builder that gives a PullToRefreshLayout its listener.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	public static SetupWizard from(Activity activity) {
		return new SetupWizard();
	}

	public static class SetupWizard {

		private OnRefreshListener listener;

		/** Every child of the layout can be pulled; the layout treats them all so. */
		public SetupWizard allChildrenArePullable() {
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			this.listener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			layout.setOnRefreshListener(listener);
		}
	}
}
