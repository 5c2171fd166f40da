/*
 * Loads the events shown on the home screen. homeEventRequest builds a Request with the observer
 * name homeEventDidFetch. That method parses the reply, updates or creates the shared Event models
 * in MapDataManager, and keeps their ids in listOfData. getEventObjects resolves those ids back
 * into models.
 */
package com.belvinix.map.data;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.model.Event;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.EventService;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData extends DataObject {
	public EventData(){
		
	}
	public ArrayList<Object> getObjects(ArrayList<Object> objects,int requestType){
		return objects;
	}
	@Override
	public RequestService getServiceForRequestType(int requestType) {
		return EventService.getEventService();
	}
	public ArrayList<Object> getEventObjects(){
		return MapDataManager.getMapDataManager().eventForIds(listOfData);
	}
	public Request homeEventRequest(Object observer){
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.EVENT_HOME);
		request.addObserverWithObject(observer, "homeEventDidFetch");
		return request;
	}

	/**
	 * Index 0 of dataArray is the JSON reply and index 1 is the Request; fetch-more requests
	 * append rather than clear.
	 */
	public void homeEventDidFetch(ArrayList<Object> dataArray){
		JSONObject data = (JSONObject) dataArray.get(0);
		Request request = (Request) dataArray.get(1);
		try {

			if(!request.isFetchMoreData()){
				listOfData.clear();
			}
			if(!data.isNull("total")){
				this.total = data.getInt("total");
			}
			JSONObject eventArrays = (JSONObject) data.get("arrays");
			
			if (eventArrays != null && !data.isNull("total")) {
				// The loop is guarded by the presence of "total", but its length comes from the
				// separate "count" key, for example count 5 reads keys "1" to "5".
				int count = data.getInt("count");
				
				for (int i = 1; i <= count; i++) {
					JSONObject eventObject = (JSONObject) eventArrays.get("" + i);
					// A known event id is updated in place, so other holders of that Event see the
					// new data.
					Event event = MapDataManager.getMapDataManager().getEventForId("" + eventObject.getInt("id"));
         			if (event != null) {
         				event.updateWithData(eventObject);

					} else {
						event = new Event(eventObject);
						MapDataManager.getMapDataManager().setEvent(event);
					}
					this.listOfData.add (event.getId());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
