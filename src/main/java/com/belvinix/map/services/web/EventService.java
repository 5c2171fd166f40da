/*
 * Dispatches each request on its type. A home-events request stores its EventData in
 * MapDataManager, then sends the event search with the request's offset and limit. A detail
 * request sends the event's id. Any other type sends nothing.
 */
package com.belvinix.map.services.web;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.services.web.URLRequest;
import com.belvinix.map.data.EventData;
import com.belvinix.map.model.Event;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.URLServiceConstant;

/**
 * Sends the event requests: 401 home events, 402 event detail.
 */
public class EventService extends RequestService {
	private static EventService eventService = new EventService();

	public static EventService getEventService() {
		return eventService;
	}

	@Override
	public void fetch(Request request) {
		switch (request.getRequestType()) {
		// This is stored before sending, so MapDataManager.getListOfEvent reads this same object's
		// list.
		case URLServiceConstant.EVENT_HOME:
			// The home events are cached for the next home screen.
			MapDataManager.getMapDataManager().setEventData(
					(EventData) request.getDataObject());
			URLRequest.send(this, Constant.SEARCH_EVENT_STRING,
					Constant.OFFSET_STRING, request.getOffset(),
					Constant.LIMIT_STRING, request.getLimit());
			break;
		// The data object must be an Event here; any other class throws ClassCastException before
		// anything is sent.
		case URLServiceConstant.EVENT_DETAIL:
			URLRequest.send(this, Constant.GET_DETAIL_EVENT_STRING,
					Constant.ID_STRING, ((Event) request.getDataObject()).getId());
			break;
		}
	}
}
