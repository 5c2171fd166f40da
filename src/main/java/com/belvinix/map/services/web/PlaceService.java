package com.belvinix.map.services.web;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.services.web.URLRequest;
import com.belvinix.map.data.PlaceData;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.URLServiceConstant;

/**
 * Sends the place requests: 501 text search, 502 category search, 503 map places.
 */
public class PlaceService extends RequestService {
	private static PlaceService placeService = new PlaceService();

	public static PlaceService getPlaceService() {
		return placeService;
	}

	@Override
	public void fetch(Request request) {
		switch (request.getRequestType()) {
		case URLServiceConstant.PLACE_SEARCH:
			URLRequest.send(this, Constant.SEARCH_PLACE_STRING,
					Constant.TEXT_SEARCH_STRING,
					((PlaceData) request.getDataObject()).getTextSearch(),
					Constant.OFFSET_STRING, request.getOffset(),
					Constant.LIMIT_STRING, request.getLimit());
			break;
		case URLServiceConstant.PLACE_SEARCH_CATEGORY:
			// For a category search the category id is held as the search text.
			URLRequest.send(this, Constant.SEARCH_PLACE_CATEGORY_STRING,
					Constant.CATEGORY_SEARCH_STRING,
					((PlaceData) request.getDataObject()).getTextSearch(),
					Constant.OFFSET_STRING, request.getOffset(),
					Constant.LIMIT_STRING, request.getLimit());
			break;
		case URLServiceConstant.PLACE_SEARCH_MAP:
			// All places for the map, without paging.
			URLRequest.send(this, Constant.SEARCH_PLACE_STRING);
			break;
		}
	}
}
