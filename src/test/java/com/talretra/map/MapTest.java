package com.talretra.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.interfaces.screens.map.MapFragment;
import com.belvinix.map.model.Place;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.CoordinateType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

/** The phone map and its search, categories, paging, place list, refresh, contact and call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.ScriptLog.class)
public class MapTest {

	/** Keeps every URL loaded into a WebView (ShadowWebView keeps only the last one). */
	@Implements(WebView.class)
	public static class ScriptLog extends ShadowWebView {
		static final List<String> URLS = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url, Map<String, String> headers) {
			URLS.add(url);
			super.loadUrl(url, headers);
		}
	}

	private AppRun app;
	private final Locale locale = Locale.getDefault();

	@After
	public void finish() {
		ScriptLog.URLS.clear();
		if (app != null) {
			app.finish();
		}
		// the last location is kept app-wide (MapDataManager); later tests start without one
		MapDataManager.getMapDataManager().setCurrentLocation(null);
		Locale.setDefault(locale);
	}

	private void start() {
		ScriptLog.URLS.clear();
		app = AppRun.start(AppRun.PHONE);
		drainIntents();
	}

	/** Lets delayed work run (the map draws 500 ms after its data arrives). */
	private void pass(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		app.settle();
	}

	/** Opens the map from home; the page reports it has loaded, as the real page does. */
	private WebView openMap() {
		app.tap(app.view(R.id.menu_map_btn));
		WebView map = app.view(R.id.map_webview);
		shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
		app.settle();
		pass(1200);
		return map;
	}

	/** Search on the map: tap the small search field, type into the big one, press the IME search key. */
	private void search(String text) {
		app.view(R.id.menu_small_edit_text).requestFocus();
		app.settle();
		EditText big = app.view(R.id.menu_big_edit_text);
		big.requestFocus();
		big.setText(text);
		big.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle();
		pass(1200);
	}

	private List<String> scripts(String function) {
		List<String> found = new ArrayList<String>();
		for (String url : ScriptLog.URLS) {
			if (url.startsWith("javascript:" + function + "(")) {
				found.add(url);
			}
		}
		return found;
	}

	/** Opens a popup menu with its button and picks the shown item whose title starts with prefix. */
	private void menu(View button, String prefix) {
		app.tap(button);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			MenuItem item = popup.getMenu().getItem(i);
			if (item.isVisible() && item.getTitle().toString().startsWith(prefix)) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
				app.settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + prefix);
	}

	private void drainIntents() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private Intent nextIntent() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no intent started", intent);
		return intent;
	}

	private ListAdapter placeRows() {
		ListView list = app.view(R.id.pll_list_view);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String dialogText() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void mapDrawsResidentProjectsAndAllPlaces() {
		start();
		openMap();
		List<String> icons = scripts("addPlaceIconMapDefault");
		assertEquals(2 + 17, icons.size());
		assertTrue(icons.contains("javascript:addPlaceIconMapDefault(101, 0, 10.7225, 106.7122, 'residence');"));
		assertTrue(icons.contains("javascript:addPlaceIconMapDefault(1, 0, 10.7245, 106.7045, 'food');"));
		assertTrue(icons.contains("javascript:addPlaceIconMapDefault(20, 0, 10.7247, 106.7203, 'bank');"));
		List<String> polygons = scripts("drawPolygonPlaceMapDefault");
		assertEquals(3, polygons.size());
		String quote = "\\u0022";
		for (String id : new String[] { "102", "13", "17" }) {
			assertTrue(String.join("\n", polygons).contains(quote + "id" + quote + ":" + quote + id + quote));
		}
		List<String> lines = scripts("drawPolyLinePlaceMapDefault");
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).contains(quote + "id" + quote + ":" + quote + "18" + quote));
		assertTrue(ScriptLog.URLS.indexOf("javascript:clearDefautlLine()") < ScriptLog.URLS.indexOf(icons.get(0)));

		// the projects' reply after the places' keeps the drawn page and adds the projects to it
		MapFragment map = app.activity.getMapFragment();
		ScriptLog.URLS.clear();
		map.projectResidentRequestDidFetch(new Request(map.getProjectData()));
		pass(1200);
		assertFalse(ScriptLog.URLS.contains("about:blank"));
		assertTrue(scripts("addPlaceIconMapDefault").contains("javascript:addPlaceIconMapDefault(101, 0, 10.7225, 106.7122, 'residence');"));
		assertEquals(1, scripts("drawPolygonPlaceMapDefault").size());
	}

	// a point without a category gets no icon name; a single result that is a project is selected
	@Test
	public void pointWithoutCategoryAndAProjectResultAreShown() throws Exception {
		start();
		openMap();
		MapFragment map = app.activity.getMapFragment();
		Place kiosk = new Place(new JSONObject("{\"id\":\"90\",\"name_en\":\"Kiosk\",\"coordinates_type_enum\":0,"
				+ "\"coordinates\":[{\"latitude\":10.73,\"longitude\":106.71}]}"));
		ScriptLog.URLS.clear();
		map.updatePlaceMap(CoordinateType.Point, kiosk);
		map.updatePlaceMapDefault(CoordinateType.Point, kiosk);
		map.updatePlace(new ArrayList<Object>(java.util.Arrays.asList("101")), false, "Riverside");
		pass(1200);
		assertEquals("javascript:addPlaceIconMap(90, 0, 10.73, 106.71, '');", scripts("addPlaceIconMap").get(0));
		assertEquals("javascript:addPlaceIconMapDefault(90, 0, 10.73, 106.71, '');", scripts("addPlaceIconMapDefault").get(0));
		assertTrue(ScriptLog.URLS.contains("javascript:selectPoint('residence','101')"));
		app.activity.pushToPlace(kiosk, Constant.ScreenType.NoScreenType);
		app.settle();
		assertTrue(app.screenText(), app.texts().contains("Kiosk"));
	}

	@Test
	public void markerTapShowsInfoPanelThatOpensThePlace() {
		start();
		WebView map = openMap();
		assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "belvinix://marker?id=1"));
		pass(1000);
		assertEquals("Lotus Cafe", ((TextView) app.view(R.id.map_ds_title)).getText().toString());
		assertEquals("10 Ton Dat Tien, Tan Phu Ward, District 7, Ho Chi Minh City",
				((TextView) app.view(R.id.map_ds_address)).getText().toString());
		assertEquals("www.lotuscafe.vn | 028 3776 1237", ((TextView) app.view(R.id.map_ds_website)).getText().toString());
		assertEquals("Distance: 0.8 km", ((TextView) app.view(R.id.map_ds_distance)).getText().toString());
		menu(app.view(R.id.map_overflow_btn), "Call");
		assertEquals("tel:02837761237", nextIntent().getData().toString());
		app.tap(app.view(R.id.map_description_view));
		pass(600);
		assertTrue(app.screenText(), app.texts().contains("Call: 028 3776 1237"));
		assertTrue(app.texts().contains("Lotus Cafe"));
	}

	@Test
	public void zoomToMyLocationUsesTheDeviceLocation() {
		start();
		// the default locale that Vietnamese sets, which writes decimals with a comma
		Locale.setDefault(new Locale("vi"));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(10.73);
		here.setLongitude(106.71);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		app.settle();
		openMap();
		assertTrue(ScriptLog.URLS.contains("javascript:showCurrentLocation(10.730000,106.710000)"));
		app.tap(app.view(R.id.map_current_button));
		assertEquals("javascript:zoomtoCurrentLocation()", ScriptLog.URLS.get(ScriptLog.URLS.size() - 1));
	}

	@Test
	public void textSearchShowsMarkersAndRowsAndBackLeavesTheMap() {
		start();
		openMap();
		ScriptLog.URLS.clear();
		search("cafe");
		List<String> markers = scripts("addPlaceIconMap");
		assertEquals(10, markers.size());
		assertTrue(markers.contains("javascript:addPlaceIconMap(1, 0, 10.7245, 106.7045, 'food');"));
		assertTrue(ScriptLog.URLS.indexOf("javascript:clearMap()") < ScriptLog.URLS.indexOf(markers.get(0)));
		assertEquals(10, app.activity.getPlaceListFragment().getPlaceListCount());
		assertNotNull("list button offered", app.view(R.id.menu_list_btn));
		app.activity.onBackPressed();
		assertTrue("back on the map leaves the app", app.activity.isFinishing());
	}

	@Test
	public void cancelledSearchLeavesBackOnTheMap() {
		start();
		openMap();
		app.view(R.id.menu_small_edit_text).requestFocus();
		app.settle();
		app.tap(app.view(R.id.menu_cancel_btn));
		assertNotNull(app.view(R.id.map_webview));
		app.activity.onBackPressed();
		assertTrue("back on the map leaves the app", app.activity.isFinishing());
	}

	@Test
	public void emptySearchOffersAMapsSearch() {
		start();
		openMap();
		search("zzzq");
		assertEquals("No places found. Search on Google Maps?", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.settle();
		WebView web = null;
		for (WebView shown : shownWebViews(app.activity.getWindow().getDecorView(), new ArrayList<WebView>())) {
			if (shown.getId() != R.id.map_webview) {
				web = shown;
			}
		}
		assertNotNull("a web page is shown", web);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://maps.google.com?ll=") && url.contains("q=zzzq"));
	}

	private static List<WebView> shownWebViews(View root, List<WebView> found) {
		if (root.isShown() && root instanceof WebView) {
			found.add((WebView) root);
		}
		if (root.isShown() && root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				shownWebViews(((android.view.ViewGroup) root).getChildAt(i), found);
			}
		}
		return found;
	}

	@Test
	public void categoryFromTheCategoriesScreenFiltersThePlaces() {
		start();
		openMap();
		app.view(R.id.menu_small_edit_text).requestFocus();
		app.settle();
		assertTrue(app.screenText(), app.texts().contains("Food & Drink"));
		ScriptLog.URLS.clear();
		app.tapText("Health");
		pass(1200);
		assertNotNull(app.view(R.id.map_webview));
		assertEquals(2, scripts("addPlaceIconMap").size());
		assertTrue(scripts("addPlaceIconMap").contains("javascript:addPlaceIconMap(15, 0, 10.7352, 106.719, 'health');"));
		app.tap(app.view(R.id.menu_list_btn));
		assertTrue(app.texts().contains("Health"));
		assertTrue(app.texts().contains("District 7 General Clinic"));
		assertTrue(app.texts().contains("Riverside Dental Care"));
		assertFalse(app.texts().contains("Lotus Cafe"));
	}

	@Test
	public void loadMoreFetchesTheNextPageAndListAndMapButtonsSwap() {
		start();
		openMap();
		search("cafe");
		TextView loadMore = app.view(R.id.map_load_more_button);
		assertNotNull("load more shown after 10 of 12", loadMore);
		assertEquals("Load more", loadMore.getText().toString());
		ScriptLog.URLS.clear();
		app.tap(loadMore);
		pass(1200);
		assertEquals(null, app.view(R.id.map_load_more_button));
		assertEquals(12, scripts("addPlaceIconMap").size());
		assertTrue(scripts("addPlaceIconMap").contains("javascript:addPlaceIconMap(12, 0, 10.7333, 106.7223, 'food');"));
		app.tap(app.view(R.id.menu_list_btn));
		assertEquals(12, placeRows().getCount());
		assertTrue(app.texts().contains("Lotus Cafe"));
		assertEquals(null, app.view(R.id.menu_list_btn));
		app.tap(app.view(R.id.menu_map_right_btn));
		assertFalse("list hidden over the map", app.texts().contains("Lotus Cafe"));
		assertNotNull(app.view(R.id.menu_list_btn));
	}

	@Test
	public void homeEventsLoadTheNextPageAtTheLastRow() {
		start();
		app.tap(app.view(R.id.home_event_button));
		ListView list = app.view(R.id.prd_listView);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		// scrolling shows the last row, which asks for the next page
		rows.getView(9, null, list);
		app.settle();
		assertEquals(12, rows.getCount());
	}

	@Test
	public void recycledRowShowsTheDistanceAgain() {
		start();
		openMap();
		search("cafe");
		app.tap(app.view(R.id.menu_list_btn));
		ListView list = app.view(R.id.pll_list_view);
		View row = placeRows().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.pll_ds_distance).getVisibility());
		row = placeRows().getView(0, row, list);
		TextView distance = row.findViewById(R.id.pll_ds_distance);
		assertEquals(View.VISIBLE, distance.getVisibility());
		assertEquals("Distance: 0.8 km", distance.getText().toString());
	}

	@Test
	public void pullToRefreshReloadsHome() throws Exception {
		start();
		int before = requests("search_project");
		View layout = app.view(R.id.prd_refreshLayout);
		float x = layout.getWidth() / 2f;
		float y = 5;
		float pull = 200 * layout.getResources().getDisplayMetrics().density;
		long t = android.os.SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + pull / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + pull, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + pull, 0));
		app.settle();
		assertTrue("home projects asked again", requests("search_project") > before);
		assertEquals(1, count(app.texts(), "Sunrise Tower : Open sale now"));
	}

	private static int count(List<String> texts, String text) {
		int n = 0;
		for (String t : texts) {
			n += t.equals(text) ? 1 : 0;
		}
		return n;
	}

	/** Requests the server replacement logged for an API method. */
	private static int requests(String method) throws Exception {
		int n = 0;
		for (String line : Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8)) {
			n += line.contains("/ws/api/" + method + " ") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void contactFormChecksInputAndSends() throws Exception {
		start();
		menu(app.view(R.id.menu_overflow_btn), "Contact");
		pass(600);
		assertEquals("Email", ((Spinner) app.view(R.id.contact_reason_edit)).getSelectedItem().toString());
		EditText content = app.view(R.id.contact_content_edit);
		EditText phone = app.view(R.id.contact_phone_edit);
		content.setText("Where is the sales office?");
		app.tap(app.view(R.id.contact_send_button));
		assertEquals("Please enter your message and your phone number.", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String message = "Contact test " + System.nanoTime();
		content.setText(message);
		((EditText) app.view(R.id.contact_email_edit)).setText("visitor@example.com");
		phone.setText("0901 234 567");
		app.tap(app.view(R.id.contact_send_button));
		assertEquals("Your message has been sent.", dialogText());
		assertEquals("", content.getText().toString());
		assertEquals("", phone.getText().toString());
		JSONArray sent = TestServer.received().getJSONArray("send_contact");
		JSONObject mine = null;
		for (int i = 0; i < sent.length(); i++) {
			if (message.equals(sent.getJSONObject(i).optString("content"))) {
				mine = sent.getJSONObject(i);
			}
		}
		assertNotNull(mine);
		assertEquals("0901 234 567", mine.getString("telephone"));
		assertEquals("visitor@example.com", mine.getString("email"));
		assertEquals("1", mine.getString("type"));
	}

	@Test
	public void callAndEmailFromOptionMenuAndPlaceRow() {
		start();
		menu(app.view(R.id.menu_overflow_btn), "Call HCMC");
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0838123456", call.getData().toString());
		menu(app.view(R.id.menu_overflow_btn), "Email");
		Intent mail = nextIntent();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@citymap.example", mail.getData().toString());
		openMap();
		search("cafe");
		app.tap(app.view(R.id.menu_list_btn));
		ListView list = app.view(R.id.pll_list_view);
		View row = placeRows().getView(1, null, list);
		menu(row.findViewById(R.id.pll_overflow_btn), "Email");
		assertEquals("mailto:hello@riversidecafe.vn", nextIntent().getData().toString());
	}
}
