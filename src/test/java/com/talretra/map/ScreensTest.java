package com.talretra.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinix.map.interfaces.common.actionbar.CustomActionBar;
import com.belvinix.map.interfaces.common.aboutview.AboutView;
import com.belvinix.map.interfaces.screens.splash.SplashActivity;

import it.sephiroth.android.library.widget.HListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

/** The phone layout's screens, each driven from the app's start through the user's taps. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Locale locale = Locale.getDefault();
	private AppRun app;

	@After
	public void finishApp() {
		if (app != null) {
			app.finish();
		}
		Locale.setDefault(locale);
	}

	// the home screen lists projects, and the Events tab lists events.
	@Test
	public void startShowsProjectAndEventListsWithTabs() {
		app = AppRun.start(AppRun.PHONE);
		shows("Projects", "Events", "Riverside Residence", "Lakeview Garden", "Sunrise Tower",
				"710 Ton Dat Tien", "OPEN FOR SALE", "COMPLETED");
		ListView list = app.view(R.id.prd_listView);
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		app.tap(app.view(R.id.home_event_button));
		shows("Mid-Autumn Lantern Festival", "Spring Flower Fair", "Charity Run 5K", "04-10-2025",
				"Night Walking Street", "ONGOING", "FEATURED");
		assertFalse(app.screenText().contains("Sunrise Tower"));
		// a project's row without a distance, recycled for the first event, shows the event's place
		row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, row, list);
		TextView place = row.findViewById(R.id.home_descrip_text);
		assertEquals(View.VISIBLE, place.getVisibility());
		assertEquals("Night Walking Street", place.getText().toString());
	}

	// the slide show shows the slide's caption; a tap opens its project, and after a
	// swipe to the next slide, its event.
	@Test
	public void slideTapOpensItsProjectOrEvent() {
		app = AppRun.start(AppRun.PHONE);
		shows("Riverside Residence : Live by the river");
		touch(app.view(R.id.swImageSwitcher));
		shows("Apartments of two and three bedrooms", "Introduction");
		touch(bar().getBackButton());
		swipeLeft(app.view(R.id.swImageSwitcher));
		touch(app.view(R.id.swImageSwitcher));
		shows("Lantern parade, lion dance", "129 Huynh Tan Phat");
		// with no slides a tap opens nothing
		touch(bar().getBackButton());
		com.belvinix.map.services.data.MapDataManager.getMapDataManager().getListOfSlide().clear();
		touch(app.view(R.id.swImageSwitcher));
		shows("Projects", "Riverside Residence");
	}

	// a project opened from a home row shows its title and tabs, and
	// the action bar still answers a finger afterwards.
	@Test
	public void projectFromHomeRowShowsTabsAndBarStillWorks() {
		app = AppRun.start(AppRun.PHONE);
		open(R.id.home_project_button, 2);
		assertEquals("Lakeview Garden", bar().getTitleTextView().getText().toString());
		shows("717 Nguyen Luong Bang", "Introduction", "Photos", "Videos", "Completed garden villas");
		app.tap(app.view(R.id.proj_photo_button));
		shows("Facilities (2)", "Floor plan (2)", "Unit types (2)");
		app.tap(app.view(R.id.proj_video_button));
		shows("https://video.example.com/project4.mp4");
		assertFalse(app.screenText().contains("Floor plan"));
		touch(bar().getBackButton());
		shows("Sunrise Tower", "Projects");
		touch(bar().getMapButton());
		assertNull(app.view(R.id.prd_listView));
		touch(bar().getHomeButton());
		shows("Sunrise Tower", "Projects");
	}

	// an event shows its title, its place's address and its text; More opens its website.
	@Test
	public void eventShowsPlaceAddressAndMoreOpensWebsite() {
		app = AppRun.start(AppRun.PHONE);
		open(R.id.home_event_button, 1);
		assertEquals("Mid-Autumn Lantern Festival", bar().getTitleTextView().getText().toString());
		shows("129 Huynh Tan Phat", "Lantern parade, lion dance and mooncakes", "More", "Photos (2)");
		app.tap(app.view(R.id.event_more));
		assertEquals("www.nightwalkingstreet.vn", shadowOf(shownWeb()).getLastLoadedUrl());
	}

	// the place of a project and the place of an event show title, category, content and
	// address; the mail row of a place without email sends nothing.
	@Test
	public void placeOfProjectAndOfEventShowDetails() {
		app = AppRun.start(AppRun.PHONE);
		open(R.id.home_project_button, 1);
		app.tap(app.view(R.id.proj_cover_background));
		assertEquals("Residence", ((TextView) app.view(R.id.place_top_sub_title)).getText().toString());
		shows("Riverside Residence", "Apartments of two and three bedrooms",
				"710 Ton Dat Tien", "Call: 028 5411 8888", "Website: www.riversideresidence.vn",
				"Email: sales@riversideresidence.vn");
		app.activity.onBackPressed();
		app.settle();
		app.activity.onBackPressed();
		app.settle();
		open(R.id.home_event_button, 1);
		app.tap(app.view(R.id.event_cover_background));
		assertEquals("Shopping", ((TextView) app.view(R.id.place_top_sub_title)).getText().toString());
		shows("Night Walking Street", "Street food and stalls", "129 Huynh Tan Phat");
		assertEquals("Night Walking Street", bar().getTitleTextView().getText().toString());
		drainStarted();
		app.tap(app.view(R.id.place_mail_layout));
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}

	// the website row opens the site of a place without telephone, and
	// the mail row mails the place's email (place 6, found by a text search).
	@Test
	public void placeWithoutTelephoneOpensWebsiteAndMail() {
		app = AppRun.start(AppRun.PHONE);
		touch(bar().getMapButton());
		WebView map = app.view(R.id.map_webview);
		shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
		app.settle();
		bar().getSmallSearchEdit().requestFocus();
		app.settle();
		EditText search = bar().getBigSearchEdit();
		search.requestFocus();
		search.setText("Bamboo");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle();
		touch(bar().getListButton());
		app.tap(app.view(R.id.pll_layout));
		shows("Bamboo Cafe", "Website: www.bamboocafe.vn", "Email: hello@bamboocafe.vn");
		app.tap(app.view(R.id.place_web_layout));
		assertEquals("www.bamboocafe.vn", shadowOf(shownWeb()).getLastLoadedUrl());
		touch(bar().getBackButton());
		drainStarted();
		app.tap(app.view(R.id.place_mail_layout));
		Intent mail = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:hello@bamboocafe.vn", mail.getDataString());
	}

	// a tap on a place's mini map opens the full map, which draws the place's shape once
	// the map page has loaded: a polyline (place 18), a polygon (17), a point with its icon (14).
	@Test
	public void placeOnFullMapDrawsItsShape() throws Exception {
		app = AppRun.start(AppRun.PHONE);
		String[] scripts = { "drawPolyLinePlace", "drawPolygonPlace" };
		String[] places = { "18", "17" };
		for (int row = 1; row <= 3; row++) {
			open(R.id.home_event_button, row);
			app.tap(app.view(R.id.event_cover_background));
			touch(app.view(R.id.place_map_webview));
			assertTrue(bar().getRightHomeButton().isShown());
			WebView map = app.view(R.id.place_map_webview);
			ShadowWebView web = shadowOf(map);
			String page = web.getLastLoadedUrl();
			assertTrue(page, page.endsWith("/MapServer/app/mapv2/index.html"));
			web.getWebViewClient().onPageFinished(map, page);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			String script = web.getLastLoadedUrl();
			if (row < 3) {
				assertTrue(script, script.startsWith("javascript:" + scripts[row - 1] + "('{") && script.endsWith("}');"));
				JSONObject shape = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
				assertEquals(places[row - 1], shape.getString("id"));
				assertEquals(4, shape.getJSONArray("coordinates").length());
			} else {
				assertEquals("javascript:addPlaceIcon('10.7268', '106.7241', 'school');", script);
			}
			touch(bar().getRightHomeButton());
			shows("Projects", "Events");
		}
	}

	// a photo of the strip opens full screen without the action bar; close returns to
	// the event, where back still works.
	@Test
	public void photoFromStripOpensFullScreenAndCloseReturns() {
		app = AppRun.start(AppRun.PHONE);
		open(R.id.home_event_button, 1);
		HListView strip = app.view(R.id.hListView1);
		app.tap(((ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0)).getChildAt(1));
		assertFalse(bar().isShown());
		assertTrue(app.activity.getImageFragment().getView().isShown());
		List<ImageButton> buttons = all(app.activity.getImageFragment().getView(), ImageButton.class);
		assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
		assertEquals(View.INVISIBLE, buttons.get(1).getVisibility());
		touch(buttons.get(2));
		assertTrue(bar().isShown());
		shows("Mid-Autumn Lantern Festival", "Lantern parade");
		touch(bar().getBackButton());
		shows("Charity Run 5K", "Events");
	}

	// the option menu's language item, once confirmed, saves "vi" and restarts through
	// SplashActivity; the restarted app shows the values-vi strings and the _vn texts.
	@Test
	public void switchLanguageSavesAndRestartsInVietnamese() {
		app = AppRun.start(AppRun.PHONE);
		drainStarted();
		menu(R.id.action_language, "Vietnamese");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		app.settle();
		assertEquals("vi", app.activity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));
		Intent restart = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(app.activity.isFinishing());
		app.finish();
		app = AppRun.start(AppRun.PHONE);
		shows("Dự án", "Sự kiện", "Khu căn hộ Bờ Sông", "Sống bên dòng sông", "Đang mở bán".toUpperCase());
		app.tap(app.view(R.id.home_event_button));
		shows("Lễ hội Đèn lồng Trung thu");
		menu(R.id.action_language, "Tiếng Anh");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		app.settle();
		assertEquals("en", app.activity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));
	}

	// the logo button opens About, showing AboutView's text; back returns home.
	@Test
	public void aboutShowsAboutView() {
		app = AppRun.start(AppRun.PHONE);
		touch(bar().getLogoButton());
		AboutView about = shown(app.activity.getWindow().getDecorView(), AboutView.class);
		assertNotNull(about);
		assertEquals("About", bar().getTitleTextView().getText().toString());
		// the whole page, also what follows its first '#'
		String page = shadowOf(shownWeb()).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("Phu My Hung Development Corporation") && page.contains("The Model City"));
		touch(bar().getBackButton());
		shows("Projects", "Riverside Residence");
		assertNull(shown(app.activity.getWindow().getDecorView(), AboutView.class));
	}

	// a web link opened from a place goes back to that place, and from there to the event.
	@Test
	public void webLinkBackReturnsToTheScreenItCameFrom() {
		app = AppRun.start(AppRun.PHONE);
		open(R.id.home_event_button, 3);
		app.tap(app.view(R.id.event_cover_background));
		app.tap(app.view(R.id.place_web_layout));
		assertEquals("www.southsaigonschool.edu.vn", shadowOf(shownWeb()).getLastLoadedUrl());
		assertFalse(app.screenText().contains("Website: "));
		touch(bar().getBackButton());
		shows("South Saigon International School", "Education", "Website: www.southsaigonschool.edu.vn");
		touch(bar().getBackButton());
		shows("Charity Run 5K", "A 5 km run along the river");
		app.tap(app.view(R.id.event_more));
		touch(bar().getBackButton());
		shows("Charity Run 5K", "A 5 km run along the river");
	}

	// a notification's screen "1" opens project Notification_Id, screen
	// "2" (after its message is confirmed) opens event Notification_Id; the push token reaches the
	// server.
	@Test
	public void notificationOpensItsProjectOrEventAndTokenIsSent() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("Notification_Screen", "1");
		extras.putString("Notification_Id", "102");
		app = AppRun.start(AppRun.PHONE, new Intent().putExtras(extras));
		shows("Lakeview Garden", "Completed garden villas");
		final SharedPreferences gcm = app.activity.getSharedPreferences("GoogleCloudMessaging", Context.MODE_PRIVATE);
		assertTrue(AppRun.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONArray sent = TestServer.received().getJSONArray("push_notification");
				String token = gcm.getString("token", null);
				return token != null && sent.toString().contains("\"share_reg_id\":\"" + token + "\"");
			}
		}));
		app.finish();
		extras.putString("Notification_Screen", "2");
		extras.putString("Notification_Id", "203");
		extras.putString("Notification_Message", "Charity run this Sunday");
		app = AppRun.start(AppRun.PHONE, new Intent().putExtras(extras));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Charity run this Sunday", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		app.settle();
		shows("Charity Run 5K", "A 5 km run along the river");
		touch(bar().getBackButton());
		shows("Projects", "Events");
	}

	// back and home across screens: project -> place -> back -> back -> home, the
	// system back key on a detail, the map's home button, and back on home leaves the app.
	@Test
	public void backAndHomeAcrossScreens() {
		app = AppRun.start(AppRun.PHONE);
		open(R.id.home_project_button, 1);
		app.tap(app.view(R.id.proj_cover_background));
		shows("Website: www.riversideresidence.vn");
		touch(bar().getBackButton());
		shows("Introduction", "Apartments of two and three bedrooms");
		assertFalse(app.screenText().contains("Website: "));
		touch(bar().getBackButton());
		shows("Projects", "Sunrise Tower");
		open(R.id.home_event_button, 2);
		shows("Flower stalls and calligraphy");
		app.activity.onBackPressed();
		app.settle();
		shows("Events", "Charity Run 5K");
		touch(bar().getMapButton());
		touch(bar().getHomeButton());
		shows("Events", "Charity Run 5K");
		assertFalse(app.activity.isFinishing());
		app.activity.onBackPressed();
		assertTrue(app.activity.isFinishing());
	}

	// when a call the app placed ends (off hook, then idle) the app relaunches itself.
	@Test
	public void phoneCallEndRelaunchesTheApp() {
		app = AppRun.start(AppRun.PHONE);
		drainStarted();
		TelephonyManager phone = (TelephonyManager) app.activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app.activity).getNextStartedActivity());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Intent relaunch = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app.activity).getNextStartedActivity());
		// a finished app is not relaunched by a later call
		app.finish();
		app = null;
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private CustomActionBar bar() {
		return app.activity.getCustomActionBar();
	}

	/** Selects a home tab and taps a row of its list (row 0 is the tab header). */
	private void open(int tab, int row) {
		app.tap(app.view(tab));
		app.tapRow((ListView) app.view(R.id.prd_listView), row);
	}

	private void shows(String... texts) {
		String screen = app.screenText();
		for (String text : texts) {
			assertTrue("\"" + text + "\" not shown in:\n" + screen, screen.contains(text));
		}
	}

	/** A finger tap at the view's centre: a disabled view ignores it, and a GestureDetector gets
	 * the time to confirm a single tap. */
	private void touch(View view) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		app.settle();
	}

	private void swipeLeft(View view) {
		float x = view.getWidth() * 0.8f, y = view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		app.settle();
	}

	/** Opens the action bar's option menu and picks the item, checking its title. */
	private void menu(int itemId, String title) {
		touch(bar().getOptionButton());
		android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		assertEquals(title, popup.getMenu().findItem(itemId).getTitle().toString());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		app.settle();
	}

	private WebView shownWeb() {
		return shown(app.activity.getWindow().getDecorView(), WebView.class);
	}

	private void drainStarted() {
		while (shadowOf(app.activity).getNextStartedActivity() != null) {
		}
	}

	private static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	private static <T extends View> T shown(View view, Class<T> type) {
		if (!view.isShown()) {
			return null;
		}
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = shown(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
