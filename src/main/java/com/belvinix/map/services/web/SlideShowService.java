/*
 * Every request is handled the same way. Fetch caches the request's data object as the home
 * SlideShowData, then sends the slide show call with the current language.
 */
package com.belvinix.map.services.web;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.services.web.URLRequest;
import com.belvinix.map.data.SlideShowData;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;

/**
 * Sends the slide show requests: 201 home slides.
 */
public class SlideShowService extends RequestService {
	private static SlideShowService slideShowService = new SlideShowService();

	public static SlideShowService getSlideShowService() {
		return slideShowService;
	}

	@Override
	public void fetch(Request request) {
		// The home slides are cached for the next home screen.
		MapDataManager.getMapDataManager().setSlideShowData(
				(SlideShowData) request.getDataObject());
		// Unlike EventService there is no type switch. A data object that is not a SlideShowData
		// throws at the cast above, before this call and before anything is cached.
		URLRequest.send(this, Constant.SLIDE_SHOW_IMAGE_STRING, Constant.LAN_STRING,
				LanguageService.getCurrentLanguage().getValue());
	}
}
