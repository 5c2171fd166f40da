/*
 * Drives the app started in the tablet layout through AppRun and checks what the tablet adds:
 * side-bar categories that open a place list beside the map, project and event lists shown
 * together on home, an image overlay that hides the action bar, and a place that replaces an open
 * project. Most tests call start, which reports the hidden map page as loaded before any tap. The
 * helpers tapPlaceRow and openFirstProject tap rows through the list views that the activity's
 * fragments expose. Each test keeps its run in the app field, and finish closes it after the test.
 */
package com.talretra.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What differs on a tablet: side-bar categories and place list, two home lists, full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class TabletTest {
	/**
	 * Set by each test; it stays null if a test fails before AppRun.start returns, which finish
	 * checks.
	 */
	private AppRun app;

	@After
	public void finish() {
		if (app != null) {
			app.finish();
		}
	}

	private void start() {
		app = AppRun.start(AppRun.TABLET);
		// The hidden map's page finishes loading at the start, as it does on the device.
		android.webkit.WebView map = app.activity.getMapFragment().getMapWebview();
		shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
		app.settle();
	}

	/** Taps place row position of the side-bar place list. */
	private void tapPlaceRow(int position) {
		ListView list = app.view(R.id.pll_list_view);
		// A HeaderViewListAdapter counts header rows in its positions, so the wrapped adapter is
		// used and position 0 means the first place.
		ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		// Passing null asks the adapter for a new row view instead of recycling one, then taps
		// that row's pll_layout.
		app.tap(rows.getView(position, null, list).findViewById(R.id.pll_layout));
	}

	private void openFirstProject() {
		// Position 0 of the home project fragment's own list view is the first project, Riverside
		// Residence in the later checks.
		app.tapRow(app.activity.getHomeFragment().getHomeProjectFragment().getListView(), 0);
	}

	@Test
	public void sideBarCategoryShowsPlaceListBesideTheMap() {
		// a tap before the hidden map's page has loaded
		app = AppRun.start(AppRun.TABLET);
		assertTrue(app.texts().contains("Food & Drink"));
		// Before the category tap, no place list exists in the view tree.
		assertEquals(null, app.view(R.id.pll_list_view));
		app.tapText("Food & Drink");
		assertNotNull("place list shown", app.view(R.id.pll_list_view));
		assertNotNull("map shown", app.view(R.id.map_webview));
		assertTrue(app.texts().contains("Lotus Cafe"));
		assertNotNull("10 of 12 loaded", app.view(R.id.map_load_more_button));
		tapPlaceRow(1);
		assertTrue(app.screenText(), app.texts().contains("Call: 028 3776 1274"));
		assertTrue(app.texts().contains("Riverside Cafe"));
	}

	@Test
	public void homeShowsProjectAndEventListsSideBySide() {
		start();
		assertNotNull(app.activity.getHomeFragment().getHomeEventFragment());
		java.util.List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.contains("Projects") && texts.contains("Events"));
		assertTrue(texts.contains("Sunrise Tower : Open sale now"));
		assertTrue(texts.toString(), texts.contains("Charity Run 5K"));
		// Tapping event row 1 puts that event's detail in place of the home lists, so the slide
		// caption is no longer shown.
		app.tapRow(app.activity.getHomeFragment().getHomeEventFragment().getListView(), 1);
		assertTrue(app.screenText(), app.texts().contains("Spring Flower Fair"));
		assertFalse(app.texts().contains("Sunrise Tower : Open sale now"));
	}

	@Test
	public void bigImageOpensOverTheWholeScreen() {
		start();
		openFirstProject();
		app.tap(app.view(R.id.proj_image));
		ViewGroup full = app.view(R.id.home_full);
		// The overlay container holds only the image screen while it is open.
		assertEquals(1, full.getChildCount());
		assertEquals(View.GONE, app.activity.getCustomActionBar().getVisibility());
		// the image screen's root, inside the fragment's wrapper
		ViewGroup overlay = (ViewGroup) ((ViewGroup) full.getChildAt(0)).getChildAt(0);
		// The overlay's last child acts as close: afterwards home_full is empty and the action bar
		// is visible again.
		app.tap(overlay.getChildAt(overlay.getChildCount() - 1));
		assertEquals(0, full.getChildCount());
		assertEquals(View.VISIBLE, app.activity.getCustomActionBar().getVisibility());
		assertTrue(app.texts().contains("Riverside Residence : Live by the river"));
	}

	@Test
	public void placeOverAProjectsPlaceRemovesTheProject() {
		start();
		app.tapText("Food & Drink");
		tapPlaceRow(0);
		app.tap(app.view(R.id.menu_home_btn));
		assertNotNull("place list stays in the side bar", app.view(R.id.pll_list_view));
		openFirstProject();
		app.tap(app.view(R.id.proj_cover_background));
		assertTrue(app.screenText(), app.texts().contains("Call: 028 5411 8888"));
		tapPlaceRow(1);
		assertTrue(app.texts().contains("Call: 028 3776 1274"));
		assertFalse("project detail removed", app.activity.getProjectFragment().isAdded());
		app.tap(app.view(R.id.menu_home_btn));
		openFirstProject();
		assertTrue(app.activity.getProjectFragment().isAdded());
		assertTrue(app.screenText(), app.texts().contains("710 Ton Dat Tien, Tan Hung Ward, District 7, Ho Chi Minh City"));
	}
}
