package com.belvinix.map.interfaces.common.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.util.Constant.ScreenType;

/**
 * Shows the page given with setUrl in a WebView. The instance is reused: each time it is added its
 * view is created again and loads the latest URL. screenType is the screen it was opened from.
 */
public class WebFragment extends MainFragment {

	private WebView webView;
	private String url;
	private ScreenType screenType = ScreenType.NoScreenType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setmViewGroup(container);
		webView = new WebView(getActivity());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// Links open inside this WebView, not in a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		return webView;
	}

	/**
	 * Call before the fragment is added; the page is loaded when its view is created.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public ScreenType getScreenType() {
		return screenType;
	}

	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;
	}
}
