/*
 * Shows one Place or Project on a web map page inside a WebView, as a point with an icon, a
 * polyline or a polygon. The caller hands over the object and its CoordinateType, either through
 * the setters before the view exists or by calling updateMapView directly. updateMapView reloads
 * the map page and builds a javascript: URL for the chosen shape. It then installs a WebViewClient
 * that runs that URL 500 ms after the map page finishes loading.
 */
package com.belvinix.map.interfaces.screens.place;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.CoordinateType;
import com.talretra.map.R;

public class PlaceMapFragment extends MainFragment {

	/**
	 * onPageFinished compares against this exact address, so the drawing script runs only for the
	 * map page and never for about:blank.
	 */
	private static final String MAP_PAGE_URL = com.belvinix.framework.map.util.Constant.SERVER_HOST + "/MapServer/app/mapv2/index.html";

	private WebView placeWebView;
	/**
	 * Together with coordinateType, this is the pending content that onCreateView applies;
	 * setRetainInstance keeps both fields across configuration changes.
	 */
	private Object object;
	private CoordinateType coordinateType;
	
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
		View v = inflater.inflate(R.layout.place_map_layout, null, true);
		placeWebView = (WebView) v.findViewById(R.id.place_map_webview);
		// An alpha of 1 out of 255 gives an almost fully transparent black background.
		placeWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings settings = placeWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		placeWebView.loadUrl(MAP_PAGE_URL);
		// Applies content set before the view existed; the null check matters because
		// updateMapView switches on the type and would throw on null.
		if (coordinateType != null)
			updateMapView(object, coordinateType);
		setRetainInstance(true);
		return v;
	}
	
	/**
	 * Needs placeWebView, so it can run only after onCreateView has created it; coType must not be
	 * null.
	 */
	public void updateMapView(Object object, CoordinateType coType) {
		// Both loads report onPageFinished, but only the second matches MAP_PAGE_URL in the client
		// installed below.
		placeWebView.loadUrl("about:blank");
		placeWebView.loadUrl(MAP_PAGE_URL);
		// The script is run shortly after the map page has finished loading
		switch (coType) {
		case Point: {
			float latitude = 0.0f;
			float longtitude = 0.0f;
			String iconPath = "";
			if (object instanceof Place) {
				Place placeObject = (Place)object;
				
				// The coordinate under key "0" supplies the point; the first category's id picks
				// the icon, and with no categories iconPath stays empty.
				latitude = placeObject.getCoordinateMap().get("0").getLatitude();
				longtitude = placeObject.getCoordinateMap().get("0").getLongitude();
				if (placeObject.getCategoryList().size() > 0)
					iconPath = MapDataManager.getMapDataManager().getCategoryForId(placeObject.getCategoryList().get(0).toString()).getIconPath();
			} else if (object instanceof Project) {
				Project projectObject = (Project)object;
				
				latitude = projectObject.getCoordinateMap().get("0").getLatitude();
				longtitude = projectObject.getCoordinateMap().get("0").getLongitude();
				if (projectObject.getCategoryList().size() > 0)
					iconPath = MapDataManager.getMapDataManager().getCategoryForId(projectObject.getCategoryList().get(0).toString()).getIconPath();
			}
			
			// The floats go through %s, so 10.5f and 106.7f with no icon give
			// javascript:addPlaceIcon('10.5', '106.7', '');.
			final String tempScriptString = String.format("javascript:addPlaceIcon('%s', '%s', '%s');",
					latitude,
					longtitude,
					iconPath);
			placeWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (url.equals(MAP_PAGE_URL)) {
						// Handler() binds to the looper of the thread calling onPageFinished, so
						// the script runs on that same thread after the 500 ms wait.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								placeWebView.loadUrl(tempScriptString);
							}
						}, 500L);
					}
				}
			});
		} break;
		case Polyline: {
			String json = "";
			// Objects that are neither Place nor Project leave json empty, so the script receives
			// ''.
			if (object instanceof Place) {
				Place placeObject = (Place)object;
				
				json = placeObject.getJsonPolylineString();
			} else if (object instanceof Project) {
				Project projectObject = (Project)object;
				
				json = projectObject.getJsonPolylineString();
			}
			final String tempScriptString = String.format("javascript:drawPolyLinePlace('%s');",
					json);
			placeWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (url.equals(MAP_PAGE_URL)) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								placeWebView.loadUrl(tempScriptString);
							}
						}, 500L);
					}
				}
			});
		} break;
		case Polygon: {
			String json = "";
			if (object instanceof Place) {
				Place placeObject = (Place)object;
				
				// Polygons read getJsonString, not the polyline string used above.
				json = placeObject.getJsonString();
			} else if (object instanceof Project) {
				Project projectObject = (Project)object;
				
				json = projectObject.getJsonString();
			}
			final String tempScriptString = String.format("javascript:drawPolygonPlace('%s');",
					json);
			placeWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (url.equals(MAP_PAGE_URL)) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								placeWebView.loadUrl(tempScriptString);
							}
						}, 500L);
					}
				}
			});
		} break;
		// Other types install no new client, so any client left by an earlier call stays in place
		// and runs its own script when the page finishes.
		default:
			break;
		}
	}

	public WebView getPlaceWebView() {
		return placeWebView;
	}

	public void setPlaceWebView(WebView placeWebView) {
		this.placeWebView = placeWebView;
	}
	
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public CoordinateType getCoordinateType() {
		return coordinateType;
	}

	public void setCoordinateType(CoordinateType coordinateType) {
		this.coordinateType = coordinateType;
	}

}
