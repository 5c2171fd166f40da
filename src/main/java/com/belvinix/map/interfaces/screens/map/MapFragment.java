/*
 * Runs the map screen: a WebView loads an HTML map page from the server, and this fragment draws
 * on it by loading "javascript:" URLs. When the page first finishes loading, fetchData queues a
 * project request and a place request. Their callbacks, searchPlaceMapDidFetch and
 * projectResidentRequestDidFetch, may arrive in either order; they reload the page and draw every
 * item through updatePlaceMapDefault. updatePlace instead draws a chosen list of ids through
 * updatePlaceMap, then fits the view and selects a marker. A marker tap reaches
 * shouldOverrideUrlLoading as a URL carrying an id, which slides a description panel up or down;
 * updateInfoWindows fills that panel. The fields id, isAnimation, isFetchData and isLoadProject
 * hold the state these paths share.
 */
package com.belvinix.map.interfaces.screens.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.data.PlaceData;
import com.belvinix.map.data.ProjectData;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.interfaces.screens.placelist.PlaceListFragment;
import com.belvinix.map.model.Category;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.PlaceService;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class MapFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Hosts the map page; every drawing and selection method talks to it only through loadUrl with
	 * "javascript:" URLs.
	 */
	private WebView mapWebview;
	private LinearLayout mapDescriptionLayout;
	private ImageButton mapOverflowBtn;
	private LinearLayout mapDesTextLayout;
	private TextView mapDesTitle;
	private TextView mapDesAddress;
	private TextView mapDesWebsite;
	private TextView mapDesDistance;
	private ImageView mapImageIcon;
	private ImageButton categoryButton;
	/**
	 * Holds the fetched places; searchPlaceMapDidFetch replaces it with the request result, and a
	 * non-empty place list tells projectResidentRequestDidFetch to add projects to the current
	 * page instead of reloading it.
	 */
	private PlaceData placeData;
	private PlaceListFragment placeListFragment;
	/**
	 * True while a panel slide runs; shouldOverrideUrlLoading and showAnimation ignore marker taps
	 * while it is set.
	 */
	private boolean isAnimation = false;
	private PopupMenu popup;
	/**
	 * Id of the marker whose panel is open, or "" when none is open; a second tap on the same id
	 * closes the panel and resets this to "".
	 */
	private String id = "";
	private ProjectData projectData;
	/**
	 * Set once the first project result has arrived; until then searchPlaceMapDidFetch skips
	 * drawing projects.
	 */
	private boolean isLoadProject = false;
	/**
	 * Limits fetchData to the first onPageFinished, because both fetch callbacks reload the page
	 * and each reload fires onPageFinished again.
	 */
	private boolean isFetchData = false;
	private ImageButton currentButton;
	private Button loadMoreButton;
	/**
	 * Cleared each time a project result arrives in projectResidentRequestDidFetch.
	 */
	private ArrayList<Object> listOfResident = new ArrayList<Object>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.map_main_layout, null, true);

		mapDescriptionLayout = (LinearLayout) v
				.findViewById(R.id.map_description_view);

		// Get category for phone
		if(Constant.IS_PHONE)
		{
			categoryButton = (ImageButton) v
					.findViewById(R.id.map_category_button);
			categoryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The cast needs the hosting activity to be a MainActivity; any other host
					// throws ClassCastException on this tap.
					GAUtil.sendEvent("map", "Touch", "Show All Category", 2004L);
					((MainActivity) getActivity()).allCategoryOnClick();

				}
			});
		}

		mapDesTextLayout = (LinearLayout) v
				.findViewById(R.id.map_description_text_layout);
		mapDesTitle = (TextView) v.findViewById(R.id.map_ds_title);
		mapDesAddress = (TextView) v.findViewById(R.id.map_ds_address);
		mapDesWebsite = (TextView) v.findViewById(R.id.map_ds_website);
		mapDesDistance = (TextView) v.findViewById(R.id.map_ds_distance);
		mapImageIcon = (ImageView) v.findViewById(R.id.map_icon);
		// The panel starts hidden; showAnimation, slideUpAnimation and slideDownAnimation all
		// branch on GONE versus VISIBLE to choose a direction.
		mapDescriptionLayout.setVisibility(View.GONE);

		mapWebview = (WebView) v.findViewById(R.id.map_webview);
		// Alpha 1 out of 255 gives an almost fully transparent background behind the page.
		mapWebview.setBackgroundColor(Color.argb(1, 0, 0, 0));

		currentButton = (ImageButton) v.findViewById(R.id.map_current_button);
		currentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentLocation();
				
			}
		});
		
		loadMoreButton = (Button) v.findViewById(R.id.map_load_more_button);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The list fragment is reached through the main activity, where only the phone
				// branch below registers it; when nothing is registered the tap does nothing.
				if(MapDataManager.mainActivity().getPlaceListFragment() != null){
					MapDataManager.mainActivity().getPlaceListFragment().fetchMoreData(null);
				}
				
				
			}
		});

		mapWebview.setWebChromeClient(new WebChromeClient());
		
		// JavaScript must be on, since every marker, line, polygon and selection is drawn by
		// loading "javascript:" URLs.
		mapWebview.getSettings().setJavaScriptEnabled(true);
		mapWebview.getSettings().setUseWideViewPort(true);
		mapWebview.getSettings().setLoadWithOverviewMode(true);
		mapWebview.getSettings().setBuiltInZoomControls(true);
		mapWebview.getSettings().setSupportZoom(true);
		// Cache and history are cleared first so the map page is fetched fresh each time this view
		// is built.
		mapWebview.clearCache(true);
		mapWebview.clearHistory();
		mapWebview.loadUrl(com.belvinix.framework.map.util.Constant.SERVER_HOST + "/MapServer/app/mapv2/index.html");
		mapWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Taps that arrive mid-slide are swallowed, but true is still returned below, so
				// the page never navigates.
				if (!isAnimation) {
					// Only URLs that contain this substring count as marker taps; the id is
					// everything after the first '=', so a URL ending in "?id=42" gives "42".
					if (url.contains("belvinix")) {
						String id = url.substring(url.indexOf("=") + 1,
								url.length());

						// A different id closes the open panel and reopens it for the new marker;
						// the same id only closes the panel and clears the selection.
						if (MapFragment.this.id.length() > 0) {
							if (!MapFragment.this.id.equals(id)) {
								MapFragment.this.id = id;
								showAnimation(id);
							} else {
								MapFragment.this.id = "";
								slideDownAnimation(false);

							}
						} else if (id != null & id.length() > 0) {
							MapFragment.this.id = id;
							showAnimation(id);
						}
					}
				}
				// Returning true for every URL keeps the WebView on the map page, whatever link
				// the page opens.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Without this flag the cycle fetch, reload in callback, onPageFinished, fetch
				// would repeat on every reload.
				if(!isFetchData){
					fetchData();

					isFetchData = true;
				}

				
				super.onPageFinished(view, url);
			}


		});
		
		mapOverflowBtn = (ImageButton) v.findViewById(R.id.map_overflow_btn);
		mapOverflowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built below, during the same onCreateView, so it exists before any
				// click can arrive.
				popup.show();
			}
		});
		
		// Because the instance is retained, fields survive view recreation, so the popup and its
		// listener are built once and reused on later onCreateView calls.
		if(popup == null){
			popup = new PopupMenu(getActivity(), mapOverflowBtn);
			popup.setOnMenuItemClickListener(this);
			popup.inflate(R.menu.custom_menu_option);

			// Items are hidden by position, not by id; updateInfoWindows applies the same
			// positions, so reordering custom_menu_option changes which actions appear.
			if(Constant.IS_PHONE)
			{
				popup.getMenu().getItem(1).setVisible(false);
				popup.getMenu().getItem(3).setVisible(false);
				popup.getMenu().getItem(4).setVisible(false);
				popup.getMenu().getItem(5).setVisible(false);
			}
			else
			{
				popup.getMenu().getItem(1).setVisible(false);
				popup.getMenu().getItem(2).setVisible(false);
			}
		}
		
		if(Constant.IS_PHONE)
		{
			// On phone the place list is a fragment in the activity's layout; it starts hidden and
			// is registered with the main activity so the load-more button and the show and hide
			// methods can reach it.
			placeListFragment = (PlaceListFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(
							R.id.map_place_list);
			if (placeListFragment != null) {
				FragmentTransaction tf = getActivity()
						.getSupportFragmentManager().beginTransaction();
				tf.hide(placeListFragment);
				tf.commit();
			}
			
			MapDataManager.mainActivity().setPlaceListFragment(placeListFragment);

		}
		

		// Keeps this instance, with its data, flags and popup, across configuration changes
		// instead of creating a new fragment.
		setRetainInstance(true);

		return v;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Creates the data holders lazily and queues both requests with this fragment as the callback
	 * target; results return through projectResidentRequestDidFetch and searchPlaceMapDidFetch in
	 * whichever order the services finish.
	 */
	public void fetchData() {
		if(placeData == null)
		{
			placeData = new PlaceData();
		}
		

		if(projectData == null)
		{
			projectData = new ProjectData();
		}
		
		ProjectService.getProjectService().add(projectData.projectResidentRequest(this));
		PlaceService.getPlaceService().add(placeData.searchPlaceMap(this));
		
	}

	/**
	 * Stores the place result, closes any open panel, reloads the page to wipe drawn shapes, then
	 * after 500 ms draws the user location, projects (only if a project result came first) and
	 * every place.
	 */
	public void searchPlaceMapDidFetch(Request request) {
		id = "";
		placeData = (PlaceData) request.getDataObject();
		
		slideDownAnimation(false);
		// Loading about:blank first forces a full reload even though the next URL equals the
		// current one.
		mapWebview.loadUrl("about:blank");
		mapWebview.loadUrl(com.belvinix.framework.map.util.Constant.SERVER_HOST + "/MapServer/app/mapv2/index.html");
		clearMapDefault();
		
		
				// new Handler() binds to the calling thread's Looper, so this callback must run on
				// a thread that has one, such as the UI thread. Each updatePlaceMapDefault posts
				// its own further 500 ms delay, so shapes show about one second after this
				// callback.
				new Handler().postDelayed(new Runnable() {
			
					@Override
					public void run() {
						updateUserLocation();

						if (isLoadProject && projectData != null && projectData.getProjectObjects().size() > 0) {
							for (int i = 0; i < projectData.getProjectObjects().size(); i++) {
								final Project project = (Project) projectData.getProjectObjects()
										.get(i);

								updatePlaceMapDefault(project.getCoordinatesTypeEnum(), project);
							}
						}

						if(  placeData != null && placeData.getPlaceObjects().size() > 0)
						{
							// Try to draw onMap
							for(int i  = 0 ; i< placeData.getPlaceObjects().size() ; i++)
							{
								final Place place = (Place) placeData.getPlaceObjects().get(i);

								updatePlaceMapDefault(place.getCoordinatesTypeEnum(), place);
							}
							
						}
							
						
						}


				}, 500);
		

	}

	/**
	 * Stores the project result and closes any open panel. If places have not arrived yet, it
	 * reloads the page and sets isLoadProject so searchPlaceMapDidFetch draws the projects
	 * together with the places.
	 */
	public void projectResidentRequestDidFetch(Request request) {
		listOfResident.clear();
		id = "";
		projectData = (ProjectData) request
				.getDataObject();
		slideDownAnimation(false);
		// When the places came first the page is kept and only the projects are added to it.
		if (placeData != null && placeData.getPlaceObjects().size() > 0) {
			for (int i = 0; i < projectData.getProjectObjects().size(); i++) {
				Project project = (Project) projectData.getProjectObjects().get(i);
				updatePlaceMapDefault(project.getCoordinatesTypeEnum(), project);
			}
			return;
		}
		// This path is reached only when no places are present; the projects are not drawn here
		// but on the next place result.
		mapWebview.loadUrl("about:blank");
		mapWebview.loadUrl(com.belvinix.framework.map.util.Constant.SERVER_HOST + "/MapServer/app/mapv2/index.html");

		if (!isLoadProject) {
			isLoadProject = true;

		}

	}
	


	/**
	 * Draws one place or project on the selection layer, choosing the script by coordinate type
	 * and posting it after 500 ms; updatePlace uses it for user-chosen ids. A Point uses the
	 * coordinate stored under key "0" and the icon path of the first category. An object that is
	 * neither Place nor Project keeps id "", coordinates 0,0 and empty JSON.
	 */
	public  void updatePlaceMap(Constant.CoordinateType coType, Object object)
	{

		switch (coType) {
		case Point:
		{
			float latitude = 0, longtitude = 0;
			String iconPath = "";
			String id = "";
			if(object instanceof Place)
			{
				Place placeObject = (Place)object;
				id = placeObject.getId();
				latitude = placeObject.getCoordinateMap().get("0").getLatitude();
				longtitude = placeObject.getCoordinateMap().get("0").getLongitude();
				if(placeObject.getCategoryList().size() > 0)
					iconPath = MapDataManager.getMapDataManager().getCategoryForId(placeObject.getCategoryList().get(0).toString()).getIconPath();
			}
			else if(object instanceof Project)
			{
				Project projectObject = (Project)object;
				id = projectObject.getId();
				latitude = projectObject.getCoordinateMap().get("0").getLatitude();
				longtitude = projectObject.getCoordinateMap().get("0").getLongitude();
				if(projectObject.getCategoryList().size() > 0)
					iconPath = MapDataManager.getMapDataManager().getCategoryForId(projectObject.getCategoryList().get(0).toString()).getIconPath();
			}

			// toScriptValue leaves numeric ids bare and quotes others. The floats go through %s,
			// which uses Float.toString, so the decimal point is '.' in every locale: id "42" and
			// latitude 10.5 give "addPlaceIconMap(42, …, 10.5, …)".
			final String tempScriptString = String.format("javascript:addPlaceIconMap(%s, %s, %s, %s, '%s');", toScriptValue(id), coType.getValue()  , latitude, longtitude, escapeScriptString(iconPath));
			// The script is captured in a final local so the delayed Runnable sends exactly the
			// text built now.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mapWebview.loadUrl(tempScriptString);
				}
			}, 500);

			break;
		}

		case Polyline:
		{
			String json = "";
			if(object instanceof Place)
			{
				Place placeObject = (Place)object;
				json = placeObject.getJsonPolylineString();
			}
			else if(object instanceof Project)
			{
				Project projectObject = (Project)object;
				json = projectObject.getJsonPolylineString();
			}
			final String tempScriptString = String.format("javascript:drawPolyLinePlaceMap('%s');", escapeScriptString(json));
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mapWebview.loadUrl(tempScriptString);
					
				}
			}, 500);
			
			break;
		}

		case Polygon:
		{
			String json = "";
			if(object instanceof Place)
			{
				Place placeObject = (Place)object;
				json = placeObject.getJsonString();
			}
			else if(object instanceof Project)
			{
				Project projectObject = (Project)object;
				json = projectObject.getJsonString();
			}
			// Same escaping as the polyline case, applied to the polygon JSON from getJsonString.
			final String tempScriptString = String.format("javascript:drawPolygonPlaceMap('%s');", escapeScriptString(json));
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mapWebview.loadUrl(tempScriptString);
					
				}
			}, 500);
			
			break;
		}

		default:
			break;
		}
	}
	
	/**
	 * Matches updatePlaceMap step for step but calls the "Default" page functions; the fetch
	 * callbacks use it to draw the full data set, separate from the selection layer.
	 */
	public void updatePlaceMapDefault(Constant.CoordinateType coType, Object object)
	{

		switch (coType) {
		case Point:
		{
			float latitude = 0, longtitude = 0;
			String iconPath = "";
			String id = "";
			if(object instanceof Place)
			{
				Place placeObject = (Place)object;
				id = placeObject.getId();
				latitude = placeObject.getCoordinateMap().get("0").getLatitude();
				longtitude = placeObject.getCoordinateMap().get("0").getLongitude();
				if(placeObject.getCategoryList().size() > 0)
					iconPath = MapDataManager.getMapDataManager().getCategoryForId(placeObject.getCategoryList().get(0).toString()).getIconPath();
			}
			else if(object instanceof Project)
			{
				Project projectObject = (Project)object;
				id = projectObject.getId();
				latitude = projectObject.getCoordinateMap().get("0").getLatitude();
				longtitude = projectObject.getCoordinateMap().get("0").getLongitude();
				if(projectObject.getCategoryList().size() > 0)
					iconPath = MapDataManager.getMapDataManager().getCategoryForId(projectObject.getCategoryList().get(0).toString()).getIconPath();
			}

			// Same argument rules as addPlaceIconMap in updatePlaceMap: bare numeric id,
			// locale-independent floats, escaped icon path.
			final String tempScriptString = String.format("javascript:addPlaceIconMapDefault(%s, %s, %s, %s, '%s');", toScriptValue(id), coType.getValue()  , latitude, longtitude, escapeScriptString(iconPath));
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mapWebview.loadUrl(tempScriptString);
				}
			}, 500);

			break;
		}

		case Polyline:
		{
			String json = "";
			if(object instanceof Place)
			{
				Place placeObject = (Place)object;
				json = placeObject.getJsonPolylineString();
			}
			else if(object instanceof Project)
			{
				Project projectObject = (Project)object;
				json = projectObject.getJsonPolylineString();
			}
			final String tempScriptString = String.format("javascript:drawPolyLinePlaceMapDefault('%s');", escapeScriptString(json));
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mapWebview.loadUrl(tempScriptString);
					
				}
			}, 500);
			
			break;
		}

		case Polygon:
		{
			String json = "";
			if(object instanceof Place)
			{
				Place placeObject = (Place)object;
				json = placeObject.getJsonString();
			}
			else if(object instanceof Project)
			{
				Project projectObject = (Project)object;
				json = projectObject.getJsonString();
			}
			final String tempScriptString = String.format("javascript:drawPolygonPlaceMapDefault('%s');", escapeScriptString(json));
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mapWebview.loadUrl(tempScriptString);
					
				}
			}, 500);
			
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Needs placeListFragment, which only the phone branch of onCreateView assigns; the
	 * getActivity check skips the transaction when the fragment is detached.
	 */
	public void showPlaceListFragment() {
		if (getActivity() != null) {
			FragmentTransaction tf = getActivity()
					.getSupportFragmentManager().beginTransaction();
			tf.show(placeListFragment);
			tf.commit();
		}

	}

	/**
	 * Same precondition as showPlaceListFragment: it hides whatever list fragment the phone branch
	 * found.
	 */
	public void hidePlaceListFragment() {
		if (getActivity() != null) {
			FragmentTransaction tf = getActivity()
					.getSupportFragmentManager().beginTransaction();
			tf.hide(placeListFragment);
			tf.commit();
		}
	}

	/**
	 * Integer.parseInt runs before any animation, so a non-numeric id throws NumberFormatException
	 * here. A hidden panel slides up for this id; a visible one slides down with flag true, and
	 * slideDownAnimation then reopens it for the field id that the caller already set.
	 */
	public void showAnimation(String id) {
		
		GAUtil.sendEvent("map", "Touch", "Show Icon Info", Integer.parseInt(id));
		
		if (!isAnimation) {

			if (mapDescriptionLayout.getVisibility() == View.GONE) {

				slideUpAnimation(id);

			} else {

				slideDownAnimation(true);

			}
		}

	}

	/**
	 * Acts only when the panel is visible. With flag true it slides up again at the end, using the
	 * field id rather than a parameter, so the caller must set id before calling.
	 */
	public void slideDownAnimation(final boolean flag) {
		if (mapDescriptionLayout.getVisibility() == View.VISIBLE) {
			Animation slideDown = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_down);
			mapDescriptionLayout.startAnimation(slideDown);
			slideDown.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation = true;
					// Passing false installs a touch listener that consumes every touch, so the
					// map ignores gestures during the slide.
					disableWebViewTouch(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// GONE is set only at the end so the slide stays visible while it plays;
					// clearing isAnimation here lets taps through again.
					mapDescriptionLayout.setVisibility(View.GONE);
					isAnimation = false;
					if (flag) {
						slideUpAnimation(id);
					}
					disableWebViewTouch(true);
				}

			});
		}

	}

	/**
	 * Acts only when the panel is hidden. It is made VISIBLE right after the animation starts so
	 * it is drawn while sliding, and its contents are filled in onAnimationStart before the first
	 * frame.
	 */
	public void slideUpAnimation(final String id) {
		if (mapDescriptionLayout.getVisibility() == View.GONE) {
			Animation slideUp = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_up);
			mapDescriptionLayout.startAnimation(slideUp);
			mapDescriptionLayout.setVisibility(View.VISIBLE);
			slideUp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					updateInfoWindows(id);
					isAnimation = true;
					disableWebViewTouch(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation = false;
					disableWebViewTouch(true);
				}

			});
		}

	}

	/**
	 * Each call replaces the previous listener. true lets touches through to the WebView because
	 * the listener returns false; false consumes them because the listener returns true.
	 */
	public void disableWebViewTouch(final boolean flag) {
		mapWebview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return !flag;
			}

		});
	}

	/**
	 * Looks the id up first as a place, then as a project, and fills the panel text, icon, click
	 * target and popup items from the match. If neither lookup finds it, nothing changes and the
	 * panel keeps its previous contents.
	 */
	public void updateInfoWindows(String id) {
		final Place place = MapDataManager.getMapDataManager().getPlaceForId(
				id);
		if (place != null) {
			if (place.getCategoryList().size() > 0) {
				Category category = MapDataManager.getMapDataManager()
						.getCategoryForId(
								place.getCategoryList().get(0).toString());

				if (category != null) {
					// A place with no category gets the fixed residence pin instead; a category id
					// that resolves to null leaves the previous icon in place.
					mapImageIcon.setImageResource(category.getPinIconImageSelected());
				}

			} else {
				
				mapImageIcon
						.setImageResource(R.drawable.pin_residence_on);
			}

			mapDesTitle.setText(place.getName());
			mapDesAddress.setText(place.getAddress());
			// Website and telephone are joined with " | " only when both are non-empty; otherwise
			// they are concatenated, so whichever one exists, or "", is shown.
			if (place.getWebsite().length() >= 1
					&& place.getTelephone().length() >= 1) {
				mapDesWebsite.setText(place.getWebsite() + " | "
						+ place.getTelephone());
			} else {
				mapDesWebsite.setText(place.getWebsite() + place.getTelephone());
			}

			if (place.hasPosition()) {
				mapDesDistance.setText(getString(R.string.distance_string)
						+ place.getDistace());
				mapDesDistance.setVisibility(View.VISIBLE);
			} else {
				mapDesDistance.setVisibility(View.GONE);
			}

			mapDescriptionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MapDataManager.mainActivity().pushToPlace(place,
							Constant.ScreenType.NoScreenType);
				}
			});

			// On phone, position 0 becomes a call item and position 2 an email item, each shown
			// only when that field is non-empty. The titles keep their "Call: " or "Email: "
			// prefix, and onMenuItemClick passes the full title to CommonUtil.
			if(Constant.IS_PHONE)
			{
				if (place.getTelephone().length() > 0
						|| place.getEmail().length() > 0) {
					mapOverflowBtn.setVisibility(View.VISIBLE);
				} else {
					mapOverflowBtn.setVisibility(View.GONE);
				}
				// remove map item.
				popup.getMenu().getItem(1).setVisible(false);
				popup.getMenu().getItem(3).setVisible(false);
				popup.getMenu().getItem(4).setVisible(false);
				popup.getMenu().getItem(5).setVisible(false);

				if (place.getTelephone().length() > 0) {
					popup.getMenu().getItem(0).setVisible(true);
					popup.getMenu().getItem(0)
							.setTitle("Call: " + place.getTelephone());
				} else {
					popup.getMenu().getItem(0).setVisible(false);
				}

				if (place.getEmail().length() > 0) {
					popup.getMenu().getItem(2).setVisible(true);
					popup.getMenu().getItem(2)
							.setTitle("Email: " + place.getEmail());
				} else {
					popup.getMenu().getItem(2).setVisible(false);
				}
			}
			else
			{
				// On tablet only email is offered, at position 0, so the overflow button depends
				// on the email alone.
				if (place.getEmail().length() > 0) {
					mapOverflowBtn.setVisibility(View.VISIBLE);
				} else {
					mapOverflowBtn.setVisibility(View.GONE);
				}

				// remove
				popup.getMenu().getItem(1).setVisible(false);

				popup.getMenu().getItem(2).setVisible(false);
				popup.getMenu().getItem(3).setVisible(false);

				if (place.getEmail().length() > 0) {
					popup.getMenu().getItem(0).setVisible(true);
					popup.getMenu().getItem(0)
							.setTitle("Email: " + place.getEmail());
				} else {
					popup.getMenu().getItem(0).setVisible(false);
				}
			}
			
		} else {
			// Reached when the id is not a place; the project branch mirrors the place branch
			// field for field, but its panel opens the project screen.
			final Project project = MapDataManager.getMapDataManager().getProjectForId(id);
			if (project != null) {
				if (project.getCategoryList().size() > 0) {
					Category category = MapDataManager.getMapDataManager()
							.getCategoryForId(
									project.getCategoryList().get(0)
											.toString());

					if (category != null) {
						mapImageIcon.setImageResource(category.getPinIconImageSelected());
					}

				} else {
					
					mapImageIcon
							.setImageResource(R.drawable.pin_residence_on);
				}

				mapDesTitle.setText(project.getName());
				mapDesAddress.setText(project.getAddress());
				if (project.getWebsite().length() >= 1
						&& project.getTelephone().length() >= 1) {
					mapDesWebsite.setText(project.getWebsite() + " | "
							+ project.getTelephone());
				} else {
					mapDesWebsite.setText(project.getWebsite() + project.getTelephone());
				}

				if (project.hasPosition()) {
					mapDesDistance.setText(getString(R.string.distance_string)
							+ project.getDistace());
					mapDesDistance.setVisibility(View.VISIBLE);
				} else {
					mapDesDistance.setVisibility(View.GONE);
				}

				mapDescriptionLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MapDataManager.mainActivity().pushToProject(project,
								Constant.ScreenType.NoScreenType);
					}
				});

				if(Constant.IS_PHONE)
				{
					if (project.getTelephone().length() > 0
							|| project.getEmail().length() > 0) {
						mapOverflowBtn.setVisibility(View.VISIBLE);
					} else {
						mapOverflowBtn.setVisibility(View.GONE);
					}
					// remove map item.
					popup.getMenu().getItem(1).setVisible(false);
					popup.getMenu().getItem(3).setVisible(false);
					popup.getMenu().getItem(4).setVisible(false);
					popup.getMenu().getItem(5).setVisible(false);

					if (project.getTelephone().length() > 0) {
						popup.getMenu().getItem(0).setVisible(true);
						popup.getMenu().getItem(0)
								.setTitle("Call: " + project.getTelephone());
					} else {
						popup.getMenu().getItem(0).setVisible(false);
					}

					if (project.getEmail().length() > 0) {
						popup.getMenu().getItem(2).setVisible(true);
						popup.getMenu().getItem(2)
								.setTitle("Email: " + project.getEmail());
					} else {
						popup.getMenu().getItem(2).setVisible(false);
					}
				}
				else
				{
					if (project.getEmail().length() > 0) {
						mapOverflowBtn.setVisibility(View.VISIBLE);
					} else {
						mapOverflowBtn.setVisibility(View.GONE);
					}

					// remove
					popup.getMenu().getItem(1).setVisible(false);

					popup.getMenu().getItem(2).setVisible(false);
					popup.getMenu().getItem(3).setVisible(false);

					if (project.getEmail().length() > 0) {
						popup.getMenu().getItem(0).setVisible(true);
						popup.getMenu().getItem(0)
								.setTitle("Email: " + project.getEmail());
					} else {
						popup.getMenu().getItem(0).setVisible(false);
					}
				}
				

			}
		}

	}

	
	/**
	 * Sets the support Fragment's private child manager field to null by reflection after
	 * detaching; a later getChildFragmentManager call then creates a new manager. If the support
	 * library has no field of that name, NoSuchFieldException is rethrown as RuntimeException and
	 * crashes.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Returning true marks the click as handled by this listener; any id not listed returns
		// false.
		switch (item.getItemId()) {
		case R.id.action_call_hcm:
			// The title, prefix included, is what reaches CommonUtil together with the main
			// activity's current screen type.
			CommonUtil.callTelephone(MapFragment.this.getActivity(), item
					.getTitle().toString(), MapDataManager.mainActivity()
					.getScreenType());
			return true;
		case R.id.action_call_hn:
			CommonUtil.callTelephone(MapFragment.this.getActivity(), item
					.getTitle().toString(), MapDataManager.mainActivity()
					.getScreenType());
			return true;
		case R.id.action_email:
			// The title built in updateInfoWindows carries the address; the second argument, the
			// empty string, is passed unchanged.
			CommonUtil.sendMail(MapFragment.this.getActivity(), item.getTitle()
					.toString(), "", MapDataManager.mainActivity()
					.getScreenType());
			return true;
		case R.id.action_language:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MapFragment.this.getActivity());
			builder.setMessage(R.string.language_confirm)
					.setNegativeButton(R.string.language_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.language_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
			builder.create();
			// show() creates and displays the dialog by itself, so the create() call above has no
			// separate effect on what appears.
			builder.show();
			return true;
		default:
			return false;
		}

	}

	public WebView getMapWebview() {
		return mapWebview;
	}

	public void setMapWebview(WebView mapWebview) {
		this.mapWebview = mapWebview;
	}

	public LinearLayout getMapDescriptionLayout() {
		return mapDescriptionLayout;
	}

	public void setMapDescriptionLayout(LinearLayout mapDescriptionLayout) {
		this.mapDescriptionLayout = mapDescriptionLayout;
	}

	public ImageButton getMapOverflowBtn() {
		return mapOverflowBtn;
	}

	public void setMapOverflowBtn(ImageButton mapOverflowBtn) {
		this.mapOverflowBtn = mapOverflowBtn;
	}

	public LinearLayout getMapDesTextLayout() {
		return mapDesTextLayout;
	}

	public void setMapDesTextLayout(LinearLayout mapDesTextLayout) {
		this.mapDesTextLayout = mapDesTextLayout;
	}

	public TextView getMapDesTitle() {
		return mapDesTitle;
	}

	public void setMapDesTitle(TextView mapDesTitle) {
		this.mapDesTitle = mapDesTitle;
	}

	public TextView getMapDesAddress() {
		return mapDesAddress;
	}

	public void setMapDesAddress(TextView mapDesAddress) {
		this.mapDesAddress = mapDesAddress;
	}

	public TextView getMapDesWebsite() {
		return mapDesWebsite;
	}

	public void setMapDesWebsite(TextView mapDesWebsite) {
		this.mapDesWebsite = mapDesWebsite;
	}

	public TextView getMapDesDistance() {
		return mapDesDistance;
	}

	public void setMapDesDistance(TextView mapDesDistance) {
		this.mapDesDistance = mapDesDistance;
	}

	public ImageButton getCategoryButton() {
		return categoryButton;
	}

	public void setCategoryButton(ImageButton categoryButton) {
		this.categoryButton = categoryButton;
	}

	public boolean isAnimation() {
		return isAnimation;
	}

	public void setAnimation(boolean isAnimation) {
		this.isAnimation = isAnimation;
	}

	public PlaceListFragment getPlaceListFragment() {
		return placeListFragment;
	}

	public void setPlaceListFragment(PlaceListFragment placeListFragment) {
		this.placeListFragment = placeListFragment;
	}

	/**
	 * The caller supplies the whole call text; it is appended as given, with no escaping.
	 */
	public void callJavascriptFunction(String function) {
		mapWebview.loadUrl("javascript:" + function);
	}

	public void clearMap() {
		mapWebview.loadUrl("javascript:clearMap()");
	}

	public void currentLocation() {
		mapWebview.loadUrl("javascript:zoomtoCurrentLocation()");
	}

	/**
	 * Waits 550 ms, slightly longer than the 500 ms used by marker scripts posted at the same
	 * time, so the fit-to-bounds call runs after those shapes are drawn.
	 */
	public void boundAllMap() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mapWebview.loadUrl("javascript:boundAllOnMap()");
			}
		}, 550);
		
		
	}

	/**
	 * Runs after 1000 ms, after both the 500 ms shape scripts and the 550 ms bounds call. Note the
	 * argument order: category is passed to selectPoint first, id second.
	 */
	public void setPosition(final String id, final String category) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mapWebview.loadUrl(String.format(
						"javascript:selectPoint('%s','%s')", escapeScriptString(category), escapeScriptString(id)));
			}
		}, 1000);

	}

	private static String escapeScriptString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c > 0x7e || c == '\'' || c == '"' || c == '\\'
					|| c == '<' || c == '>' || c == '%' || c == '&') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * "-12" is returned bare as -12, "a1" becomes 'a1', and null becomes 'null', because only a
	 * full match of optional minus plus digits skips quoting.
	 */
	private static String toScriptValue(String value) {
		if (value != null && value.matches("-?\\d+")) {
			return value;
		}
		return "'" + escapeScriptString(value) + "'";
	}
	
	public void clearMapDefault()
	{
		mapWebview.loadUrl("javascript:clearDefautlLine()");
	}
	
	/**
	 * Locale.US keeps '.' as the decimal separator; %f prints six decimals, so 10.5 becomes
	 * 10.500000. The current-location button is shown only after a location exists and is never
	 * hidden again here.
	 */
	public void updateUserLocation() {
		if (MapDataManager.getMapDataManager()
				.getCurrentLocation() != null) {

			mapWebview
					.loadUrl(String
							.format(Locale.US, "javascript:showCurrentLocation(%f,%f)",
									MapDataManager.getMapDataManager()
											.getCurrentLocation().getLatitude(),
									MapDataManager.getMapDataManager()
											.getCurrentLocation().getLongitude()));
			currentButton.setVisibility(View.VISIBLE);

		}
	}
	
	
	/**
	 * Clears the selection layer and draws the given ids, whose toString is used for lookup. With
	 * isResident every id is a project. Otherwise an id that equals a project id in projectData is
	 * not drawn as a place, and in the single-item case it is only selected. An empty list opens a
	 * dialog offering a web map search for string.
	 */
	public void updatePlace(final ArrayList<Object> listOfPlace, boolean isResident, final String string) {

		updateUserLocation();
		id = "";
		mapWebview.loadUrl("javascript:clearMap()");
		
		
		
		if(listOfPlace.size() > 0)
		{
			if(listOfPlace.size() == 1)
			{
				boolean isEqual = false;
				if(!isResident)
				{
					for(int j = 0; projectData != null && j< projectData.getProjectObjects().size(); j++)
					{
						Project project = (Project) projectData.getProjectObjects().get(j);
						// equals is called on the raw list element, so a match needs that element
						// to be a String with the same text as the project id.
						if(project != null && project.getId().equals(listOfPlace.get(0)))
						{
							isEqual = true;
							break;
						}
					}
					
					if(!isEqual)
					{
						// getPlaceForId is not null-checked here, so an id unknown as a place
						// throws at the next line.
						Place place = MapDataManager.getMapDataManager().getPlaceForId(listOfPlace.get(0).toString());
						updatePlaceMap(place.getCoordinatesTypeEnum(), place);

						if(place.getCategoryList().size() > 0)
						{
							// The first category's icon path goes in as setPosition's category
							// argument; places without a category use "resident".
							setPosition(place.getId(),MapDataManager.getMapDataManager().getCategoryForId(place.getCategoryList().get(0).toString()).getIconPath());
							
						}
						else
						{
							setPosition(place.getId(), "resident");
						}
						
						boundAllMap();
					}
					else
					{
						// A project match is not redrawn here; it is only selected and fitted,
						// after the earlier clearMap call.
						Place place = MapDataManager.getMapDataManager().getProjectForId(listOfPlace.get(0).toString());
						if(place.getCategoryList().size() > 0)
						{
							setPosition(place.getId(),MapDataManager.getMapDataManager().getCategoryForId(place.getCategoryList().get(0).toString()).getIconPath());
							
						}
						else
						{
							setPosition(place.getId(), "resident");
						}
						
						boundAllMap();
					}
					
				}
				else
				{
					Project project = MapDataManager.getMapDataManager().getProjectForId(listOfPlace.get(0).toString());
					updatePlaceMap(project.getCoordinatesTypeEnum(), project);
					boundAllMap();
					// Resident mode always selects with "resident", whatever the project's
					// categories are.
					setPosition(project.getId(), "resident");
				}
				
			}
			else
			{
				if(isResident)
				{
					for(int i = 0; i< listOfPlace.size() ; i++)
					{
						Project project = MapDataManager.getMapDataManager().getProjectForId(listOfPlace.get(i).toString());
						updatePlaceMap(project.getCoordinatesTypeEnum(), project);

						// boundAllMap runs once, after the last project has been queued, so one
						// fit covers all of them.
						if(i == listOfPlace.size()-  1)
						{
							boundAllMap();
						}
					}
					
				}
				else
				{
					for(int i = 0; i< listOfPlace.size(); i++)
					{
						boolean isEqual = false;
						for(int j = 0 ; projectData != null && j < projectData.getProjectObjects().size() ; j++)
						{
							Project project = (Project) projectData.getProjectObjects().get(j);
							if(project != null && project.getId().equals(listOfPlace.get(i)))
							{
								isEqual = true;
								break;
							}
						}
						
						if(!isEqual)
						{
							Place place = MapDataManager.getMapDataManager().getPlaceForId(listOfPlace.get(i).toString());
							updatePlaceMap(place.getCoordinatesTypeEnum(), place);
							// Unlike the resident loop, each drawn place posts its own bounds
							// call, so several fits run in a row about 550 ms later.
							boundAllMap();
						}
					}
				}
			}
		}
		else
		{
			// The dialog is built only while attached, because the builder and the
			// SharedPreferences lookup both need the activity.
			if (MapFragment.this.getActivity() != null) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MapFragment.this.getActivity());
				builder.setMessage(R.string.no_place_confirm)
						.setNegativeButton(R.string.language_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										try {
											MapDataManager.mainActivity().setScreenType(Constant.ScreenType.MapScreen);

											MapDataManager.mainActivity().setActionBarTitle(string);

											String tempURL;
											// The language comes from the "CommonPrefs" file under
											// "Language"; any value other than "en", including a
											// missing one, gives "vi".
											String langPref = "Language";
											String lang = "vi";
											SharedPreferences prefs = getActivity()
													.getSharedPreferences(
															"CommonPrefs",
															Activity.MODE_PRIVATE);
											String language = prefs.getString(
													langPref, "");

											if (language.equals("en")) {
												lang = "en";
											} else {
												lang = "vi";
											}

											if (MapDataManager.getMapDataManager()
													.getCurrentLocation() != null) {

												// The map centers on the user's location with
												// Locale.US six-decimal coordinates. The query is
												// URL-encoded as UTF-8, so "coffee shop" becomes
												// "coffee+shop", and the driving and language
												// parameters are appended as the second %s.
												tempURL = String
														.format(Locale.US, "https://maps.google.com?ll=%f,%f&z=14&q=%s%s",
																MapDataManager
																		.getMapDataManager()
																		.getCurrentLocation()
																		.getLatitude(),
																MapDataManager
																		.getMapDataManager()
																		.getCurrentLocation()
																		.getLongitude(),
																URLEncoder.encode(string,
																		"UTF-8"),
																"&dirflg=d&hl="
																		+ lang);
											} else {
												// Without a known location the same URL is built
												// around a fixed center; this format has no Locale
												// argument, but it formats no numbers.
												tempURL = String
														.format("https://maps.google.com?ll=10.768451,106.6943626&z=14&q=%s%s",
																URLEncoder.encode(string,
																		"UTF-8"),
																"&dirflg=d&hl="
																		+ lang);
											}

											// The URL is opened in the app's web view screen, with
											// this fragment passed along to the main activity.
											MapDataManager.mainActivity().pushToWebView(tempURL,MapFragment.this);
											

										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}

									}
								})
						.setPositiveButton(R.string.language_no,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();

									}
								});
				builder.create();
				builder.show();
			}
		}

		// Runs on every path, including the dialog path, after all drawing scripts have been
		// queued.
		mapWebview.refreshDrawableState();
	}

	/**
	 * Lets callers preset the selected id, so a later tap on that marker closes the panel instead
	 * of opening it.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public ImageView getMapImageIcon() {
		return mapImageIcon;
	}

	public void setMapImageIcon(ImageView mapImageIcon) {
		this.mapImageIcon = mapImageIcon;
	}

	public PlaceData getPlaceData() {
		return placeData;
	}

	public void setPlaceData(PlaceData placeData) {
		this.placeData = placeData;
	}

	public PopupMenu getPopup() {
		return popup;
	}

	public void setPopup(PopupMenu popup) {
		this.popup = popup;
	}

	public ProjectData getProjectData() {
		return projectData;
	}

	public void setProjectData(ProjectData projectData) {
		this.projectData = projectData;
	}

	public boolean isLoadProject() {
		return isLoadProject;
	}

	public void setLoadProject(boolean isLoadProject) {
		this.isLoadProject = isLoadProject;
	}

	public boolean isFetchData() {
		return isFetchData;
	}

	public void setFetchData(boolean isFetchData) {
		this.isFetchData = isFetchData;
	}

	public ImageButton getCurrentButton() {
		return currentButton;
	}

	public void setCurrentButton(ImageButton currentButton) {
		this.currentButton = currentButton;
	}

	public Button getLoadMoreButton() {
		return loadMoreButton;
	}

	public void setLoadMoreButton(Button loadMoreButton) {
		this.loadMoreButton = loadMoreButton;
	}
	

}
