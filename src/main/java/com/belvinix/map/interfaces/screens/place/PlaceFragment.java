/*
 * Shows the detail screen for one Project or Place: onCreateView inflates the layout, finds its
 * views and the photo grid fragment, wires the phone, website, mail and map-area taps, then fills
 * the screen from whichever model object the screen type selects. The caller must set the model
 * object and the screen type through the setters before the view is created, because both are read
 * only there. updateMapView loads a map page into a WebView and, once that page finishes, runs one
 * JavaScript call that draws a point, polyline or polygon. Taps on the map area go to
 * updateDestination, which builds a directions URL and opens it in the main activity's web view
 * screen.
 */
package com.belvinix.map.interfaces.screens.place;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.map.interfaces.common.photogridview.PhotoFragment;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Category;
import com.belvinix.map.model.Media;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant.CoordinateType;
import com.belvinix.map.util.Constant.HomeType;
import com.belvinix.map.util.Constant.ScreenType;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PlaceFragment extends MainFragment {

	/**
	 * Each onPageFinished handler compares the finished URL to this exact string, so the drawing
	 * script runs only when the loaded page reports this same URL.
	 */
	private static final String MAP_PAGE_URL = com.belvinix.framework.map.util.Constant.SERVER_HOST + "/MapServer/app/mapv2/index.html";
	// UI
	private PhotoFragment photoFragment;
	private ImageView placeImageView;
	private TextView placeTopTitle, placeTopSubTittle, placeTopContent,
			placeMapContent, placePhoneTextView, placeWebTextView,
			placeMailTextView;
	private LinearLayout placeWebViewLayout, placePhoneLayout, placeWebLayout,
			placeMailLayout;
	private WebView placeWebView;

	// Data
	private Project project;
	/**
	 * Set through setPlace before onCreateView; when both this and project are set, the click
	 * handlers prefer project.
	 */
	private Place place;
	/**
	 * Chooses which model object onCreateView uses; it is read only once, in onCreateView.
	 */
	private ScreenType screenType;
	private HomeType homeType;

	public PlaceFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		View v = inflater.inflate(R.layout.pmh_place_layout, null, true);

		// Looked up in the activity's support fragment manager, not a child manager, and
		// destroyFragment removes it through the main activity's manager.
		photoFragment = (PhotoFragment) getActivity()
				.getSupportFragmentManager()
				.findFragmentById(R.id.place_photo);
		placeImageView = (ImageView) v.findViewById(R.id.place_top_image);
		placeTopTitle = (TextView) v.findViewById(R.id.place_top_title);
		placeTopSubTittle = (TextView) v
				.findViewById(R.id.place_top_sub_title);
		placeTopContent = (TextView) v.findViewById(R.id.place_top_content);

		placeWebView = (WebView) v.findViewById(R.id.place_map_webview);

		if (placeWebView != null) {
			// An alpha of 1 out of 255 makes the WebView background almost fully transparent.
			placeWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		}

		// JavaScript must stay enabled, because updateMapView draws shapes by loading javascript:
		// URLs into this view.
		placeWebView.getSettings().setJavaScriptEnabled(true);
		placeWebView.getSettings().setUseWideViewPort(true);
		placeWebView.getSettings().setLoadWithOverviewMode(true);
		placeWebView.getSettings().setBuiltInZoomControls(true);
		placeWebView.getSettings().setSupportZoom(true);
		placeWebView.getSettings().setDomStorageEnabled(true);

		// Taps on the map are read here rather than by the page: a confirmed single tap logs an
		// event and opens the place map screen.
		final GestureDetector gesture = new GestureDetector(getActivity(),
				new SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						GAUtil.sendEvent("place", "Touch",
								"Show Place Detail", 5011l);
						MapDataManager.mainActivity().pushToPlaceMap();
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return super
								.onFling(e1, e2, velocityX, velocityY);
					}
				});
		// Returning true for every event means the WebView never gets the touches itself, so the
		// page does not scroll or zoom by finger; the detector only turns them into taps.
		placeWebView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gesture.onTouchEvent(event);
				return true;
			}
		});

		placeWebViewLayout = (LinearLayout) v
				.findViewById(R.id.place_map_content_layout);
		placeMapContent = (TextView) v
				.findViewById(R.id.place_map_content_text);
		placePhoneLayout = (LinearLayout) v.findViewById(R.id.place_phone_layout);

		// Project is checked before place, so when both are set the project's number is the one
		// dialled; an empty or null number does nothing.
		if (placePhoneLayout != null) {
			placePhoneLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (project != null) {
						if (project.getTelephone() != null
								&& project.getTelephone().length() > 0) {
							callAction(project.getTelephone());
						}
					} else if (place != null) {
						if (place.getTelephone() != null
								&& place.getTelephone().length() > 0) {
							callAction(place.getTelephone());
						}
					}
				}
			});
		}
		placePhoneTextView = (TextView) v.findViewById(R.id.place_phone_text);

		placeWebLayout = (LinearLayout) v.findViewById(R.id.place_web_layout);
		// Same order as the phone handler: the project's website wins over the place's, and a
		// blank address is ignored.
		placeWebLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (project != null) {
					if (project.getWebsite() != null
							&& project.getWebsite().length() > 0) {
						GAUtil.sendEvent("place", "Touch", "View Website",
								5002l);
						openWebPage(project.getWebsite());
					}
				} else if (place != null) {
					if (place.getWebsite() != null
							&& place.getWebsite().length() > 0) {
						GAUtil.sendEvent("place", "Touch", "View Website",
								5002l);
						openWebPage(place.getWebsite());
					}
				}
			}
		});
		placeWebTextView = (TextView) v.findViewById(R.id.place_web_text);

		placeMailLayout = (LinearLayout) v
				.findViewById(R.id.place_mail_layout);
		placeMailLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (project != null) {
					if (project.getEmail() != null
							&& project.getEmail().length() > 0) {
						sendMail(project.getEmail());
					}
				} else if (place != null) {
					if (place.getEmail() != null
							&& place.getEmail().length() > 0) {
						sendMail(place.getEmail());
					}
				}
			}
		});
		placeMailTextView = (TextView) v.findViewById(R.id.place_mail_text);

		// ProjectScreen shows project and EventScreen shows place; any other screen type shows
		// place if it is set, otherwise project. The listener set in each branch replaces the one
		// the update method has just installed.
		if (screenType == ScreenType.ProjectScreen) {
			updateProjectContent(project);
			placeWebViewLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (project != null
							&& project.getCoordinateMap().size() > 0
							&& project.getCoordinateMap().get("0") != null) {
						updateDestination(
								project.getCoordinateMap().get("0")
										.getLatitude(), project
										.getCoordinateMap().get("0")
										.getLongitude());
					}
				}
			});
		} else if (screenType == ScreenType.EventScreen) {
			updatePlaceContent(place);
			placeWebViewLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (place != null && place.getCoordinateMap().size() > 0
							&& place.getCoordinateMap().get("0") != null) {
						updateDestination(
								place.getCoordinateMap().get("0")
										.getLatitude(), place
										.getCoordinateMap().get("0")
										.getLongitude());
					}
				}
			});
		} else {
			// With neither place nor project set, this branch passes null to updateProjectContent.
			if (place != null) {
				updatePlaceContent(place);
			} else {
				updateProjectContent(project);
			}
		}

		// The fragment instance is kept across configuration changes, so the project, place and
		// screen type fields survive a rotation.
		setRetainInstance(true);
		return v;
	}

	/**
	 * Builds a directions URL with driving mode and opens it in the in-app web view; e.g. current
	 * location 10.0,106.0 and destination 10.5,106.7 give
	 * "saddr=10.0,106.0&daddr=10.5,106.7&dirflg=d&hl=vi".
	 */
	public void updateDestination(float desLat, float desLong) {
		String langPref = "Language";
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("CommonPrefs",
						Activity.MODE_PRIVATE);
		// Only a stored "en" switches the language; a missing or any other value keeps "vi".
		String lang = "vi";
		if (sharedPreferences.getString(langPref, "").equals("en")) {
			lang = "en";
		}
		if (MapDataManager.getMapDataManager().getCurrentLocation() != null) {
			String url = "https://maps.google.com?saddr="
					+ MapDataManager.getMapDataManager()
							.getCurrentLocation().getLatitude() + ","
					+ MapDataManager.getMapDataManager()
							.getCurrentLocation().getLongitude()
					+ "&daddr=" + desLat + "," + desLong
					+ "&dirflg=d&hl=" + lang;
			GAUtil.sendEvent("place", "Touch", "Direction", 5005l);
			openWebPage(url);
		} else {
			// Without a known current location the start point is left out, so the maps service
			// picks it.
			String url = "https://maps.google.com?daddr="
					+ desLat + "," + desLong + "&dirflg=d&hl=" + lang;
			GAUtil.sendEvent("place", "Touch", "Direction", 5005l);
			openWebPage(url);
		}
	}

	protected void sendMail(String email) {
		CommonUtil.sendMail(getActivity(), email, "",
				MapDataManager.mainActivity().getScreenType());
	}

	public void callAction(String number) {
		CommonUtil.callTelephone(getActivity(), number,
				MapDataManager.mainActivity().getScreenType());
	}

	/**
	 * The fragment is passed along with the address so the main activity can tie the web view
	 * screen to this fragment.
	 */
	public void openWebPage(String adrress) {
		MapDataManager.mainActivity().pushToWebView(adrress, this);
	}

	/**
	 * The parameter shadows the field of the same name; the views it writes to exist only after
	 * onCreateView has run.
	 */
	public void updateProjectContent(final Project project) {

		MapDataManager.mainActivity().setActionBarTitle(project.getTopTitle());

		if (project.getImageBigDetail() != null) {
			CommonUtil.downAndloadImageUrl(project.getImageBigDetail()
					.getUrl(), placeImageView);
			placeImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MapDataManager.mainActivity() != null) {
						GAUtil.sendEvent("place", "Touch",
								"Show Large Image", 5010l);
						ArrayList<Media> medias = new ArrayList<Media>();
						medias.add(project.getImageBigDetail());
						MapDataManager.mainActivity().loadFullImageScreen(medias, 0);
					}
				}
			});
		} else {
			placeImageView.setVisibility(View.GONE);
		}

		placeTopTitle.setText(project.getTopTitle());
		// The sub-title is the name of the first listed category, looked up by its id; an empty
		// category list shows the resident string instead.
		if (project.getCategoryList().size() > 0) {
			Category category = MapDataManager.getMapDataManager()
					.getCategoryForId(project.getCategoryList().get(0).toString());
			placeTopSubTittle.setText(category.getName());
		} else {
			placeTopSubTittle.setText(getResources().getString(
					R.string.residentString));
		}
		placeTopContent.setText(project.getContent());

		placeMapContent.setText(project.getAddress());

		if (placePhoneTextView != null) {
			placePhoneTextView.setText("Call: " + project.getTelephone());
		}

		placeWebTextView.setText("Website: " + project.getWebsite());

		placeMailTextView.setText("Email: " + project.getEmail());

		// The photo grid fragment must already be attached, since it is found in onCreateView.
		photoFragment.updatePhotoView(project.getListOfPhoto());

		updateMapView(project, project.getCoordinatesTypeEnum());

		// Directions always use the coordinate stored under key "0"; a project without one makes
		// the map-area tap do nothing.
		placeWebViewLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (project != null
						&& project.getCoordinateMap().size() > 0
						&& project.getCoordinateMap().get("0") != null) {
					updateDestination(
							project.getCoordinateMap().get("0")
									.getLatitude(), project
									.getCoordinateMap().get("0")
									.getLongitude());
				}
			}
		});
	}

	/**
	 * Same steps as updateProjectContent but for a Place, whose title comes from getName and whose
	 * empty-category fallback is the empty string resource.
	 */
	public void updatePlaceContent(final Place project) {

		MapDataManager.mainActivity().setActionBarTitle(project.getTopTitle());

		if (project.getImageBigDetail() != null) {
			CommonUtil.downAndloadImageUrl(project.getImageBigDetail()
					.getUrl(), placeImageView);
			// Set visible again so a view hidden by an earlier call on a place without an image
			// shows once more.
			placeImageView.setVisibility(View.VISIBLE);
			placeImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MapDataManager.mainActivity() != null) {
						ArrayList<Media> medias = new ArrayList<Media>();
						medias.add(project.getImageBigDetail());
						MapDataManager.mainActivity().loadFullImageScreen(medias, 0);
					}
				}
			});
		} else {
			placeImageView.setVisibility(View.GONE);
		}

		placeTopTitle.setText(project.getName());

		if (project.getCategoryList().size() > 0) {
			Category category = MapDataManager.getMapDataManager()
					.getCategoryForId(project.getCategoryList().get(0).toString());
			placeTopSubTittle.setText(category.getName());
		} else {
			placeTopSubTittle.setText(getResources().getString(
					R.string.empty));
		}
		placeTopContent.setText(project.getContent());

		placeMapContent.setText(project.getAddress());

		if (placePhoneTextView != null) {
			placePhoneTextView.setText("Call: " + project.getTelephone());
		}

		placeWebTextView.setText("Website: " + project.getWebsite());

		placeMailTextView.setText("Email: " + project.getEmail());

		photoFragment.updatePhotoView(project.getListOfPhoto());

		updateMapView(project, project.getCoordinatesTypeEnum());

		placeWebViewLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (project != null
						&& project.getCoordinateMap().size() > 0
						&& project.getCoordinateMap().get("0") != null) {
					updateDestination(
							project.getCoordinateMap().get("0")
									.getLatitude(), project
									.getCoordinateMap().get("0")
									.getLongitude());
				}
			}
		});
	}

	public void updateCoordinate(CoordinateType coordinateType, String jsonString) {

	}

	/**
	 * Loading about:blank first clears the previous map; its finish event is ignored because its
	 * URL differs from the map page. The WebViewClient is installed after both loadUrl calls, but
	 * within this same main-thread call, so it is in place before any finish event is delivered.
	 */
	public void updateMapView(Object object, CoordinateType coType) {

		placeWebView.loadUrl("about:blank");
		placeWebView
				.loadUrl(MAP_PAGE_URL);

		switch (coType) {
		// A point needs a coordinate under key "0". Without a category its icon path stays empty.
		case Point:
			float latitude = 0;
			float longtitude = 0;
			String iconPath = "";
			
			if (object instanceof Place) {
				Place placeObject = (Place) object;

				latitude = placeObject.getCoordinateMap().get("0")
						.getLatitude();
				longtitude = placeObject.getCoordinateMap().get("0")
						.getLongitude();
				if (placeObject.getCategoryList().size() > 0)
					iconPath = MapDataManager
							.getMapDataManager()
							.getCategoryForId(
									placeObject.getCategoryList()
											.get(0).toString()).getIconPath();
			} else if (object instanceof Project) {
				Project projectObject = (Project) object;

				latitude = projectObject.getCoordinateMap().get("0")
						.getLatitude();
				longtitude = projectObject.getCoordinateMap().get("0")
						.getLongitude();
				if (projectObject.getCategoryList().size() > 0)
					iconPath = MapDataManager
							.getMapDataManager()
							.getCategoryForId(
									projectObject.getCategoryList()
											.get(0).toString()).getIconPath();
			}
		
			// Floats are turned into text by %s; e.g. latitude 10.5 and longitude 106.7 give
			// "javascript:addPlaceIcon('10.5', '106.7', '<escaped icon path>');".
			final String tempScriptString = String.format(
					"javascript:addPlaceIcon('%s', '%s', '%s');", latitude,
					longtitude, escapeScriptString(iconPath));
			
			placeWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					if (url.equals(MAP_PAGE_URL)) {

						// The script is sent 500 ms after the page reports finished, on a Handler
						// bound to the main thread that called onPageFinished.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								placeWebView.loadUrl(tempScriptString);
							}
						}, 500);

					}
				}
			});

			break;
		case Polyline:
			// Polylines read getJsonPolylineString, while polygons below read getJsonString; each
			// string is escaped before it is placed in the single-quoted argument.
			String json = "";
			
			if (object instanceof Place) {
				Place placeObject = (Place) object;
				json = placeObject.getJsonPolylineString();
			} else if (object instanceof Project) {
				Project projectcObject = (Project) object;
				json = projectcObject.getJsonPolylineString();
			}
			
			final String tempScriptString1 = String
					.format("javascript:drawPolyLinePlace('%s');",
							escapeScriptString(json));
			
			placeWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					if (url.equals(MAP_PAGE_URL)) {

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								placeWebView.loadUrl(tempScriptString1);
							}
						}, 500);

					}
				}
			});

			break;

		case Polygon:
			// Reuses the variable declared in the Polyline case; Java switch cases share one
			// scope.
			json = "";
			
			if (object instanceof Place) {
				Place placeObject = (Place) object;
				json = placeObject.getJsonString();
			} else if (object instanceof Project) {
				Project projectcObject = (Project) object;
				json = projectcObject.getJsonString();
			}
		
			final String tempScriptString2 = String.format(
					"javascript:drawPolygonPlace('%s');",
					escapeScriptString(json));
		
			placeWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					if (url.equals(MAP_PAGE_URL)) {

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								placeWebView.loadUrl(tempScriptString2);
							}
						}, 500);

					}
				}
			});

			break;
		// Any other coordinate type loads the blank map page and leaves the existing WebViewClient
		// unchanged, so nothing is drawn.
		default:
			break;
		}
	}

	private static String escapeScriptString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Control characters, the two Unicode line separators, backslash, both quotes, angle
			// brackets, percent and ampersand are escaped; all other characters pass through
			// unchanged.
			if (c < 0x20 || c == 0x2028 || c == 0x2029
					|| "\\'\"<>%&".indexOf(c) >= 0) {
				builder.append(String.format("\\u%04x", (int) c));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	public Project getProject() {
		return project;
	}

	/**
	 * Also sets homeType to Project; a later setHomeType call overrides it.
	 */
	public void setProject(Project project) {
		this.homeType = HomeType.Project;
		this.project = project;
	}

	public Place getPlace() {
		return place;
	}

	/**
	 * Also sets homeType to Event, overriding any earlier setProject.
	 */
	public void setPlace(Place place) {
		this.homeType = HomeType.Event;
		this.place = place;
	}

	/**
	 * Removes the photo grid fragment through the main activity's fragment manager; nothing
	 * happens if either is null.
	 */
	public void destroyFragment() {
		if (photoFragment != null && MapDataManager.mainActivity() != null) {
			FragmentTransaction trans = MapDataManager.mainActivity()
					.getSupportFragmentManager().beginTransaction();
			trans.remove(photoFragment);
			trans.commit();
		}
	}

	/**
	 * After the normal detach, sets the support Fragment's private mChildFragmentManager field to
	 * null by reflection; if that field does not exist or cannot be written, the exception is
	 * rethrown as a RuntimeException.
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

	public HomeType getHomeType() {
		return homeType;
	}

	public void setHomeType(HomeType homeType) {
		this.homeType = homeType;
	}

	public ScreenType getScreenType() {
		return screenType;
	}

	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;
	}

}
