/*
 * Exercises the map app's request services, data objects and models end to end under Robolectric,
 * against a test server started once for the class. Each test builds a Request from a data object
 * or model with a Probe as observer, adds it to a service singleton, then blocks in waitFor until
 * the Probe has the expected number of callbacks and every service is idle. Probe flattens each
 * callback into one string, so a whole sequence of replies is checked with a single assertEquals.
 * setUp empties each service's registered requests before starting a phone-sized app, so nothing
 * from an earlier test is merged into a new one. tearDown puts the shared language back to
 * English.
 */
package com.talretra.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.DataManager;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.util.Constant.Language;
import com.belvinix.map.data.CategoryData;
import com.belvinix.map.data.EventData;
import com.belvinix.map.data.PlaceData;
import com.belvinix.map.data.ProjectData;
import com.belvinix.map.data.SlideShowData;
import com.belvinix.map.model.Category;
import com.belvinix.map.model.Contact;
import com.belvinix.map.model.Event;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.model.SlideShow;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.CategoryService;
import com.belvinix.map.services.web.EventService;
import com.belvinix.map.services.web.PlaceService;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.services.web.SlideShowService;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.ContactType;
import com.belvinix.map.util.Constant.CoordinateType;
import com.belvinix.map.util.Constant.MediaType;
import com.belvinix.map.util.Constant.NewsType;
import com.belvinix.map.util.Constant.PlaceStatus;
import com.belvinix.map.util.URLServiceConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on, run through the app's services, data objects and models as its
 * screens use them, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The app started in setUp and finished in tearDown; the dialing and mail test reads strings
	 * from its activity and takes the intents that activity starts.
	 */
	private AppRun app;

	/** Receives the callbacks that Request makes by selector name (a public method taking Request). */
	public static class Probe {
		/**
		 * Callback records in arrival order; waitFor compares their count with the expected one,
		 * and tests compare the list whole.
		 */
		final List<String> calls = new ArrayList<String>();

		/**
		 * Builds label:dataId:count:message, where the count appears only when the data object has
		 * a service for the request type and is the size of getMoreObjects for that type. For
		 * example, a first page of places gives "text::10:null" (empty data id, null message),
		 * while a project detail gives "project:101:null" with no count.
		 */
		void record(String what, Request request) {
			// Every observed request must carry a DataObject, or this cast throws inside the
			// callback.
			DataObject data = (DataObject) request.getDataObject();
			// what the screens read in the callback: the new page of a fetch-more, or the message
			int type = request.getRequestType();
			calls.add(what + ":" + data.getDataId() + (data.getServiceForRequestType(type) == null ? "" : ":"
					+ data.getMoreObjects(type).size()) + ":" + request.getMessage());
		}

		/**
		 * Each method name here is a selector that a data object or model registers together with
		 * this probe, so a renamed method is never called and waitFor fails.
		 */
		public void searchPlaceDidFetch(Request r) { record("text", r); }
		public void searchPlaceCategoryDidFetch(Request r) { record("category", r); }
		public void projectDetailDidFetch(Request r) { record("project", r); }
		public void eventDetailDidFetch(Request r) { record("event", r); }
		public void homeProjectDidFetch(Request r) { record("projects", r); }
		public void homeEventDidFetch(Request r) { record("events", r); }
		public void slideShowDidFetch(Request r) { record("slides", r); }
		public void categoriesAllDidFetch(Request r) { record("categories", r); }
		public void contactSendDidFetch(Request r) { record("contact", r); }
		/**
		 * Shared failure selector; the "fail" label keeps failures apart from successful replies
		 * in calls.
		 */
		public void dataDidFail(Request r) { record("fail", r); }
	}

	/** A second kind of observer: a different simple class name is appended, not replaced. */
	public static class OtherProbe extends Probe {
	}

	/** Stops observing when its request fails. */
	public static class LeavingProbe extends Probe {
		/**
		 * Removes itself while the request is still notifying observers, then records; the error
		 * test checks that an observer added after it still hears the same failure.
		 */
		public void dataDidFail(Request r) {
			r.removeObserverWithObject(this);
			super.dataDidFail(r);
		}
	}

	/**
	 * Runs once for the class; the outage test stops and restarts the same server, so it must
	 * leave it running.
	 */
	@BeforeClass
	public static void startServer() {
		TestServer.host();
	}

	/** A fresh process has no registered requests: forget those of earlier tests' screens. */
	@Before
	public void setUp() throws Exception {
		// Waits for replies still in flight from an earlier test, so none of them can land after
		// the clearing below.
		AppRun.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppRun.servicesIdle();
			}
		});
		// requestMap is private to RequestService and is reached through reflection; if the field
		// is renamed, every test fails here with NoSuchFieldException.
		Field map = RequestService.class.getDeclaredField("requestMap");
		map.setAccessible(true);
		// Empties both the request map and whatever clear resets, for each of the five services.
		for (RequestService service : services()) {
			((Map<?, ?>) map.get(service)).clear();
			service.clear();
		}
		// Started after the clearing, so the requests from its screens are the only ones
		// registered; the model tests read MapDataManager caches filled by those home replies
		// without fetching anything themselves.
		app = AppRun.start(AppRun.PHONE);
	}

	@After
	public void tearDown() {
		// The language lives in a singleton, so a test that switched to Vietnamese would otherwise
		// change the names later tests read.
		LanguageService.getLanguageService().setLanguage(Language.English);
		if (app != null) {
			app.finish();
		}
	}

	/**
	 * The five services that setUp resets; a new service must be listed here, or its requests
	 * survive between tests.
	 */
	private static RequestService[] services() {
		return new RequestService[] { CategoryService.getCategoryService(), SlideShowService.getSlideShowService(),
				ProjectService.getProjectService(), EventService.getEventService(), PlaceService.getPlaceService() };
	}

	/**
	 * Passes once the probe has at least `calls` entries and all services are idle. It then
	 * demands exactly `calls`, so an extra callback already recorded (3 where 2 were expected)
	 * fails the test.
	 */
	private static void waitFor(final Probe probe, final int calls) {
		assertTrue("callbacks " + probe.calls, AppRun.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return probe.calls.size() >= calls && AppRun.servicesIdle();
			}
		}));
		assertEquals(calls, probe.calls.size());
	}

	@Test
	public void pagingFollowsOffsetsAndTotalsAndAPlainReloadStartsAgain() {
		// Follows one place search through its pages: a first page of 10 out of a total of 12, a
		// second page of 2, a refused third page, and a reload.
		PlaceData data = new PlaceData();
		// before any request is registered it hands on its whole (empty) list
		assertTrue(data.getMoreObjects(URLServiceConstant.PLACE_SEARCH).isEmpty());
		Probe probe = new Probe();
		PlaceService service = PlaceService.getPlaceService();
		service.add(data.searchPlaceRequest("cafe", probe));
		waitFor(probe, 1);
		// Looked up by data object class name, request type and an empty id, the same key a reload
		// reuses; later offset checks read this live request.
		Request request = service.requestWithClassName("PlaceData", URLServiceConstant.PLACE_SEARCH, "");
		// First page of 10, while the reply's total of 12 leaves one more page to fetch.
		assertEquals("text::10:null", probe.calls.get(0));
		assertEquals(12, data.getTotal());
		assertEquals(0, request.getOffset());
		assertTrue(data.canFetchMoreData(URLServiceConstant.PLACE_SEARCH));
		assertFalse(data.isFetchMoreData(URLServiceConstant.PLACE_SEARCH));

		// the next page: offset 10, the screen is handed only the 2 new places
		assertTrue(data.fetchMoreData(URLServiceConstant.PLACE_SEARCH));
		// The same request moves forward by its limit, 0 + 10 = 10, and is sent again.
		assertEquals(10, request.getOffset());
		assertEquals(10, request.getLimit());
		waitFor(probe, 2);
		assertEquals("text::2:null", probe.calls.get(1));
		// The data object holds all 12 places, but the callback's getMoreObjects gave only the 2
		// from the last page.
		assertEquals(12, data.getPlaceObjects().size());
		assertEquals("Skyline Cafe", ((Place) data.getPlaceObjects().get(11)).getName());
		assertFalse(data.isFetchMoreData(URLServiceConstant.PLACE_SEARCH));

		// 20 is past the total: nothing more is asked for
		assertFalse(data.canFetchMoreData(URLServiceConstant.PLACE_SEARCH));
		assertFalse(data.fetchMoreData(URLServiceConstant.PLACE_SEARCH));
		// The refused fetch queued nothing, so no request is current and no callback arrives.
		assertNull(service.currentRequest);
		assertEquals(2, probe.calls.size());

		// a plain reload of the same search is the same request, back at offset 0
		service.add(data.searchPlaceRequest("cafe", probe));
		// The offset is already back to 0 when add returns, before any reply.
		assertEquals(0, request.getOffset());
		waitFor(probe, 3);
		assertEquals("text::10:null", probe.calls.get(2));
		assertTrue(data.canFetchMoreData(URLServiceConstant.PLACE_SEARCH));
	}

	@Test
	public void repeatedRequestsMergeTheirObservers() {
		// Shows that requests with the same key merge: the reply goes to the newest data object
		// and to the newest observer of each class.
		PlaceData data = new PlaceData(), newer = new PlaceData();
		Probe first = new Probe(), second = new Probe();
		OtherProbe other = new OtherProbe();
		PlaceService service = PlaceService.getPlaceService();
		// add returns true when the request becomes current and is sent.
		assertTrue(service.add(data.searchPlaceWithCategoryRequest("1", first)));
		Request current = service.currentRequest;
		// the same data object class, type and id while the first is on its way: one request
		// a new screen's data object is the one that gets the reply
		assertFalse(service.add(newer.searchPlaceWithCategoryRequest("1", second)));
		// OtherProbe is a different class, so it is kept next to `second` instead of replacing it.
		assertFalse(service.add(newer.searchPlaceWithCategoryRequest("1", other)));
		assertSame(current, service.requestWithClassName("PlaceData", URLServiceConstant.PLACE_SEARCH_CATEGORY, ""));
		// Waiting on `other` is enough, because one reply notifies every merged observer.
		waitFor(other, 1);
		assertEquals(Arrays.asList("category::10:null"), second.calls);
		assertEquals(Arrays.asList("category::10:null"), other.calls);
		// an observer of the same class is replaced by the newer one
		assertTrue(first.calls.isEmpty());
		// The reply filled `newer`, the data object from the last add, not `data`.
		assertEquals(12, newer.getTotal());
	}

	@Test
	public void aSecondRequestWaitsForTheCurrentOneAndStartingDoesNotFailIt() {
		MapDataManager manager = MapDataManager.getMapDataManager();
		Project riverside = manager.getProjectForId("101"), lakeview = manager.getProjectForId("102");
		Probe probe = new Probe();
		ProjectService service = ProjectService.getProjectService();
		assertTrue(service.add(riverside.fetchProjectDetail(probe)));
		Request current = service.currentRequest;
		// false here means queued behind the current request, while the current one stays in
		// place.
		assertFalse(service.add(lakeview.fetchProjectDetail(probe)));
		assertSame(current, service.currentRequest);
		waitFor(probe, 2);
		// in order, and neither failed when its call started
		assertEquals(Arrays.asList("project:101:null", "project:102:null"), probe.calls);
		// With the queue drained, no request is current.
		assertNull(service.currentRequest);
	}

	@Test
	public void anErrorReplyFailsWithItsMessageAndANonObjectReplyFails() throws Exception {
		// The test server answers id 999 with an error that carries a message, which reaches the
		// failure callback.
		Project missing = new Project();
		missing.setId("999");
		Probe probe = new Probe();
		ProjectService service = ProjectService.getProjectService();
		service.add(missing.fetchProjectDetail(probe));
		waitFor(probe, 1);
		assertEquals("fail:999:project 999 not found", probe.calls.get(0));
		assertNull(service.currentRequest);

		// Built but never added; onSuccessProgress is called directly with a list of the reply and
		// its request.
		Request request = missing.fetchProjectDetail(probe);
		// A JSON array, and then the plain string "{}", are each treated as a failure with a null
		// message.
		service.onSuccessProgress(Arrays.<Object>asList(new JSONArray("[{\"id\":999}]"), request));
		service.onSuccessProgress(Arrays.<Object>asList("{}", request));
		assertEquals(Arrays.asList("fail:999:project 999 not found", "fail:999:null", "fail:999:null"),
				probe.calls);

		// an observer that leaves in its failure callback does not keep the next one from hearing it
		LeavingProbe leaving = new LeavingProbe();
		Probe after = new OtherProbe();
		request = missing.fetchProjectDetail(leaving);
		// Same selector from a different class, so both observers stay registered.
		request.addObserverWithObject(after, "projectDetailDidFetch");
		service.add(request);
		// `leaving` recorded the failure once before removing itself, and `after` still got it.
		waitFor(after, 1);
		assertEquals(Arrays.asList("fail:999:project 999 not found"), leaving.calls);
	}

	@Test
	public void aRequestMadeWhileTheServerIsDownIsSentWhenItIsBack() {
		DataManager manager = DataManager.getDataManager();
		Probe probe = new Probe();
		// Tracks whether the server still needs restarting, so the finally block does not restart
		// a running server.
		boolean stopped = false;
		try {
			TestServer.stop();
			stopped = true;
			CategoryService.getCategoryService().add(new CategoryData().categoriesAllRequest(probe));
			// offlineMode turns true once the request can't reach the server; the empty probe
			// shows the request was held, not failed.
			assertTrue(AppRun.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return DataManager.getDataManager().offlineMode;
				}
			}));
			assertTrue(probe.calls.isEmpty());
			TestServer.restart();
			stopped = false;
			// Not added again: the held request is sent by itself once the server is back, and its
			// 5 categories arrive.
			waitFor(probe, 1);
			assertEquals("categories::5:null", probe.calls.get(0));
			assertFalse(manager.offlineMode);
		} finally {
			if (stopped) {
				TestServer.restart();
			}
		}
	}

	@Test
	public void modelsReadTheLanguageStoreInVietnameseAndEnglish() throws Exception {
		MapDataManager manager = MapDataManager.getMapDataManager();
		Project riverside = manager.getProjectForId("101");
		Event festival = manager.getEventForId("201");
		SlideShow projectSlide = (SlideShow) manager.getListOfSlide().get(0);
		SlideShow eventSlide = (SlideShow) manager.getListOfSlide().get(1);
		LanguageService store = LanguageService.getLanguageService();

		assertEquals("Riverside Residence : Live by the river", riverside.getName());
		assertEquals("Residence", manager.getCategoryForId("6").getName());
		assertEquals("Mid-Autumn Lantern Festival", festival.getName());
		assertEquals("Riverside Residence : Live by the river", projectSlide.getSlogan());
		assertEquals("Mid-Autumn Lantern Festival", eventSlide.getSlogan());
		// In English the store gives null for this key, while getNameVn still reads the Vietnamese
		// text directly.
		assertNull(store.getLanguageData(riverside, "name"));
		assertEquals("Khu căn hộ Bờ Sông", riverside.getNameVn());

		store.setLanguage(Language.Vietnamese);
		assertEquals(Language.Vietnamese, LanguageService.getCurrentLanguage());
		assertEquals("Khu căn hộ Bờ Sông : Sống bên dòng sông", riverside.getName());
		assertEquals("710 Tôn Dật Tiên, Phường Tân Hưng, Quận 7, TP. Hồ Chí Minh", riverside.getAddress());
		assertEquals("Khu dân cư", manager.getCategoryForId("6").getName());
		assertEquals("Dự án nhà ở", manager.getCategoryForId("6").getDescription());
		assertEquals("Lễ hội Đèn lồng Trung thu", festival.getName());
		assertEquals("Rước đèn, múa lân và bánh trung thu cho cả gia đình.", festival.getContent());
		assertEquals("Khu căn hộ Bờ Sông : Sống bên dòng sông", projectSlide.getSlogan());
		assertEquals("Lễ hội Đèn lồng Trung thu", eventSlide.getSlogan());
		assertEquals("Phố Đi bộ Đêm", manager.getPlaceForId("18").getName());
		// a category without Vietnamese texts
		Category kiosks = new Category(new JSONObject("{\"id\":\"98\",\"name_en\":\"Kiosks\",\"description_en\":\"Small shops\"}"));
		// With no Vietnamese text the getters return an empty string rather than the English one.
		assertEquals("", kiosks.getName());
		assertEquals("", kiosks.getDescription());

		store.setLanguage(Language.English);
		assertEquals("Riverside Residence : Live by the river", riverside.getName());
		// Switching back changes what the same cached objects return, so the language is read at
		// call time.
		assertEquals("Night Walking Street", manager.getPlaceForId("18").getName());
	}

	@Test
	public void placesAreParsedAndTheirShapesSentToTheMapAsCoordinateJson() throws Exception {
		MapDataManager manager = MapDataManager.getMapDataManager();
		Project riverside = manager.getProjectForId("101"), lakeview = manager.getProjectForId("102");
		Event festival = manager.getEventForId("201");
		Place street = manager.getPlaceForId(festival.getPlaceList().get(0));

		assertEquals(CoordinateType.Point, riverside.getCoordinatesTypeEnum());
		// Points are keyed by index as strings, starting at "0"; floats are compared within 1e-4.
		assertEquals(10.7225f, riverside.getCoordinateMap().get("0").getLatitude(), 1e-4);
		assertEquals(106.7122f, riverside.getCoordinateMap().get("0").getLongitude(), 1e-4);
		assertEquals("residence", manager.getCategoryForId(riverside.getCategoryList().get(0)).getIconPath());
		assertEquals(PlaceStatus.OpenSale, riverside.getPlaceStatus());
		assertEquals("Open for sale", riverside.getStringByStatus());
		assertEquals("Completed", lakeview.getStringByStatus());
		assertEquals(3, riverside.getListOfPhoto().size());
		assertEquals("orange.png", riverside.getListOfPhoto().get(0).getUrl());
		assertEquals(MediaType.ImageThumbnail, riverside.getImageThumbnail().getMediaType());
		assertEquals(MediaType.ImageBigDetail, riverside.getImageBigDetail().getMediaType());
		// The four photo sections, in this order.
		assertEquals(Arrays.asList(NewsType.Facilities, NewsType.FloorPlan, NewsType.ModelCondos, NewsType.UnitTypes),
				riverside.getListOf4Photos());
		assertEquals(MediaType.Movie, riverside.getListOfNews().get(NewsType.Movie).getListOfPhoto().get(0).getMediaType());

		// a detail reply parses the same record again: nothing doubles
		Probe probe = new Probe();
		ProjectService.getProjectService().add(riverside.fetchProjectDetail(probe));
		waitFor(probe, 1);
		// Still 3 photos and 4 sections after the detail reply parses the same record again.
		assertEquals(3, riverside.getListOfPhoto().size());
		assertEquals(4, riverside.getListOf4Photos().size());
		EventService.getEventService().add(festival.fetchEventDetail(probe));
		waitFor(probe, 2);
		assertEquals(Arrays.asList("18"), festival.getPlaceList());

		// a record without a user position and with a media item of an unknown type is read whole;
		// read again with fewer coordinates, it keeps only those
		Place kiosk = new Place(new JSONObject("{\"id\":\"90\",\"address_en\":\"1 Kiosk Street\",\"coordinates\":["
				+ "{\"latitude\":10.73,\"longitude\":106.71},{\"latitude\":10.74,\"longitude\":106.72}],"
				+ "\"place_medias\":[{\"id\":1,\"url\":\"a.png\",\"media_type_enum\":7}]}"));
		// With no user position in the record, hasPosition is false.
		assertFalse(kiosk.hasPosition());
		assertEquals("1 Kiosk Street", kiosk.getAddress());
		// The single new coordinate replaces both old ones, so only key "0" remains, holding the
		// new latitude.
		kiosk.updateWithData(new JSONObject("{\"id\":\"90\",\"coordinates\":[{\"latitude\":10.75,\"longitude\":106.73}]}"));
		assertEquals(1, kiosk.getCoordinateMap().size());
		assertEquals(10.75f, kiosk.getCoordinateMap().get("0").getLatitude(), 1e-4);
		Event fair = new Event(new JSONObject("{\"id\":\"299\",\"event_medias\":[{\"id\":2,\"url\":\"b.png\",\"media_type_enum\":7},"
				+ "{\"id\":3,\"url\":\"c.png\",\"media_type_enum\":0}]}"));
		// Of its two media items, only one is counted as a photo.
		assertEquals(1, fair.getListOfPhoto().size());

		assertEquals("Night Walking Street", street.getName());
		assertEquals(CoordinateType.Polyline, street.getCoordinatesTypeEnum());
		assertEquals("Ongoing", festival.getStringByStatus());
		assertEquals("04-10-2025", festival.getTimeStart());
		// Even while English is set, the map JSON carries the Vietnamese name, unlike getName.
		JSONObject line = new JSONObject(street.getJsonPolylineString());
		assertEquals("Phố Đi bộ Đêm", line.getString("name"));
		assertEquals(1, line.getInt("coordinates_type_enum"));
		assertCoordinates(line, 10.7263, 106.7092, 10.727, 106.711, 10.7276, 106.7131, 10.7281, 106.715);

		// A polygon carries its id and colour as well, with coordinates_type_enum 2 where the
		// polyline has 1.
		JSONObject polygon = new JSONObject(lakeview.getJsonString());
		assertEquals("102", polygon.getString("id"));
		assertEquals("Lakeview Garden", polygon.getString("name"));
		assertEquals("#e53935", polygon.getString("color"));
		assertEquals(2, polygon.getInt("coordinates_type_enum"));
		assertCoordinates(polygon, 10.7335, 106.7105, 10.7342, 106.7131, 10.7325, 106.714, 10.7318, 106.7113);
	}

	/**
	 * Takes the expected coordinates as flat latitude and longitude pairs, so 8 numbers mean 4
	 * points. Point i is read from positions 2i and 2i+1, each within 1e-4.
	 */
	private static void assertCoordinates(JSONObject shape, double... latLng) throws Exception {
		JSONArray coordinates = shape.getJSONArray("coordinates");
		assertEquals(latLng.length / 2, coordinates.length());
		for (int i = 0; i < coordinates.length(); i++) {
			assertEquals(latLng[2 * i], coordinates.getJSONObject(i).getDouble("latitude"), 1e-4);
			assertEquals(latLng[2 * i + 1], coordinates.getJSONObject(i).getDouble("longitude"), 1e-4);
		}
	}

	@Test
	public void numbersAddressesAndDatesAreReadOutOfTheirTexts() {
		String[][] calls = { { "028 3776 9900", "tel:02837769900" }, { "Call: 0838 123 456", "tel:0838123456" },
				{ app.activity.getString(com.talretra.map.R.string.call_hcm), "tel:0838123456" },
				{ app.activity.getString(com.talretra.map.R.string.call_hn), "tel:0438654321" } };
		// Drains the intents already started by the app, so each lookup below returns the intent
		// just started.
		while (shadowOf(app.activity).getNextStartedActivity() != null) {
		}
		for (String[] call : calls) {
			// Spaces and any leading label are dropped, leaving tel: and the digits; "Call: 0838
			// 123 456" becomes tel:0838123456.
			CommonUtil.callTelephone(app.activity, call[0], Constant.ScreenType.MainScreen);
			Intent intent = shadowOf(app.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, intent.getAction());
			assertEquals(call[1], intent.getDataString());
		}
		String[][] mails = { { "events@nightwalkingstreet.vn", "mailto:events@nightwalkingstreet.vn" },
				{ app.activity.getString(com.talretra.map.R.string.email), "mailto:info@citymap.example" } };
		for (String[] mail : mails) {
			// The address, or the one inside the app's email string, becomes a mailto: target.
			CommonUtil.sendMail(app.activity, mail[0], "", Constant.ScreenType.MainScreen);
			Intent intent = shadowOf(app.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, intent.getAction());
			assertEquals(mail[1], intent.getDataString());
		}
		// A date-time text is rewritten as day-month-year without the time, a slashed text comes
		// back unchanged, and null stays null.
		assertEquals("07-12-2025", CommonUtil.modifyDateLayout("2025-12-07 06:00"));
		assertEquals("07/12/2025", CommonUtil.modifyDateLayout("07/12/2025"));
		assertNull(CommonUtil.modifyDateLayout(null));
	}

	@Test
	public void theServerChecksTheContactAndKeepsAGoodOne() throws Exception {
		Contact contact = new Contact();
		Probe probe = new Probe();
		// Each case is content, phone, contact type and expected message; an empty message means
		// the server accepted it and the status is OK.
		String[][] cases = { { "", "0901234567", "Request", "3" }, { "Rules test note", "", "Request", "1" },
				{ "Rules test note", "0901234567", "None", "0" }, { "Rules test note", "0901234567", "Feedback", "" } };
		for (int i = 0; i < cases.length; i++) {
			contact.setContent(cases[i][0]);
			contact.setPhone(cases[i][1]);
			contact.setEmail("tester@example.vn");
			contact.setContactType(ContactType.valueOf(cases[i][2]));
			ProjectService.getProjectService().add(contact.sendContact(probe));
			// One probe is used for every case, so after case i there are i + 1 callbacks.
			waitFor(probe, i + 1);
			assertEquals(cases[i][3].isEmpty() ? "OK" : "ERROR", contact.getStatus());
			assertEquals(cases[i][3], contact.getMessage());
		}
		// received holds what the server accepted, so the last kept contact is the valid fourth
		// case.
		JSONArray kept = TestServer.received().getJSONArray("send_contact");
		JSONObject last = kept.getJSONObject(kept.length() - 1);
		assertEquals("Rules test note", last.getString("content"));
		assertEquals("0901234567", last.getString("telephone"));
		assertEquals("tester@example.vn", last.getString("email"));
		assertEquals("2", last.getString("type"));
	}

	@Test
	public void homeRepliesFillTheCachesAndClearDataEmptiesThem() {
		MapDataManager manager = MapDataManager.getMapDataManager();
		assertEquals(Arrays.<Object>asList("101", "102", "103"), manager.getListOfProject());
		assertEquals(Arrays.<Object>asList("201", "202", "203", "204", "205", "206", "207", "208", "209", "210"), manager.getListOfEvent());
		assertEquals(4, manager.getListOfSlide().size());
		// projectForIds maps ids to cached projects in order, so index 2 is project 103.
		assertEquals("Sunrise Tower", ((Project) manager.projectForIds(manager.getListOfProject()).get(2)).getTopTitle());
		// Taken before clearData and reused afterwards to issue the home requests again.
		ProjectData projects = manager.getProjectData();
		EventData events = manager.getEventData();
		SlideShowData slides = manager.getSlideShowData();

		// Empties the id lists and the lookup by id for projects, places and categories.
		manager.clearData();
		assertTrue(manager.getListOfProject().isEmpty());
		assertTrue(manager.getListOfEvent().isEmpty());
		assertTrue(manager.getListOfSlide().isEmpty());
		assertNull(manager.getProjectForId("101"));
		assertNull(manager.getPlaceForId("18"));
		assertNull(manager.getCategoryForId("6"));

		Probe probe = new Probe();
		ProjectService.getProjectService().add(projects.homeProjectRequest(probe));
		EventService.getEventService().add(events.homeEventRequest(probe));
		SlideShowService.getSlideShowService().add(slides.slideShowRequest(probe));
		// One callback from each of the three services.
		waitFor(probe, 3);
		assertEquals(Arrays.<Object>asList("101", "102", "103"), manager.getListOfProject());
		assertEquals("Lakeview Garden : Green homes by the lake", manager.getProjectForId("102").getName());
		assertEquals(Arrays.<Object>asList("201", "202", "203", "204", "205", "206", "207", "208", "209", "210"), manager.getListOfEvent());
		// Place 18 is back although no place request was made, so it arrives with the home
		// replies.
		assertEquals("Night Walking Street", manager.getPlaceForId("18").getName());
		assertEquals(4, manager.getListOfSlide().size());
	}
}
