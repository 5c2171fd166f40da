/*
 * Runs the place searches: by text, by category id, and for the map. Each request builder
 * registers an observer callback name. The text and category callbacks share loadPlace, while the
 * map callback has its own parser. Every parser updates or creates the shared Place models in
 * MapDataManager and stores their ids in listOfData, which getPlaceObjects turns back into models.
 */
package com.belvinix.map.data;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.model.Place;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.PlaceService;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceData extends DataObject {
	/**
	 * Holds the last search input, either free text or a category id, depending on which builder
	 * ran most recently.
	 */
	private String textSearch;
	public PlaceData(){
		
	}
	public ArrayList<Object> getObjects(ArrayList<Object> objects,int requestType){
		return objects;
	}
	@Override
	public RequestService getServiceForRequestType(int requestType) {
		return PlaceService.getPlaceService();
	}
	public ArrayList<Object> getPlaceObjects(){
		return MapDataManager.getMapDataManager().placeForIds(listOfData);
	}
	/**
	 * Saves the text before the request is built, so getTextSearch returns it for this request.
	 */
	public Request searchPlaceRequest(String text, Object observer){
		textSearch = text;
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.PLACE_SEARCH);
		request.addObserverWithObject(observer, "searchPlaceDidFetch");
		return request;
	}
	/**
	 * Reuses textSearch for the category id, which replaces any earlier free-text search.
	 */
	public Request searchPlaceWithCategoryRequest(String cateId, Object observer){
		textSearch = cateId;
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.PLACE_SEARCH_CATEGORY);
		request.addObserverWithObject(observer, "searchPlaceCategoryDidFetch");
		return request;
	}
	/**
	 * Leaves textSearch unchanged, so it keeps whatever the previous search set.
	 */
	public Request searchPlaceMap(Object observer){
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.PLACE_SEARCH_MAP);
		request.addObserverWithObject(observer, "searchPlaceMapDidFetch");
		return request;
	}
	/**
	 * Same flow as loadPlace, but the number of entries to read is taken from "total" rather than
	 * "count".
	 */
	public void searchPlaceMapDidFetch(ArrayList<Object> dataArray){
		JSONObject data = (JSONObject) dataArray.get(0);
		Request request = (Request) dataArray.get(1);
		try {

			if(!request.isFetchMoreData()){
				listOfData.clear();
			}
			if(!data.isNull("total")){
				this.total = data.getInt("total");
			}
			JSONObject placeArrays = (JSONObject) data.get("arrays");

			if (placeArrays != null && !data.isNull("total")) {
				// With a total of 4, keys "1" to "4" are read from "arrays".
				int count = this.total;

				for (int i = 1; i <= count; i++) {
					JSONObject placeObject = (JSONObject) placeArrays.get("" + i);
					Place place = MapDataManager.getMapDataManager().getPlaceForId("" + placeObject.getInt("id"));
         			if (place != null) {
						place.updateWithData(placeObject);

					} else {
						place = new Place(placeObject);
						MapDataManager.getMapDataManager().setPlace(place);
					}
					this.listOfData.add (place.getId());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Category and text searches parse identical replies, so both callbacks delegate to loadPlace.
	 */
	public void searchPlaceCategoryDidFetch(ArrayList<Object> dataArray){
		loadPlace(dataArray);
	}
	public void searchPlaceDidFetch(ArrayList<Object> dataArray){
		loadPlace(dataArray);
	}
	/**
	 * dataArray holds the JSON reply at index 0 and the Request at index 1; a non-fetch-more
	 * request clears the id list first.
	 */
	public void loadPlace(ArrayList<Object> dataArray){
		JSONObject data = (JSONObject) dataArray.get(0);
		Request request = (Request) dataArray.get(1);
		try {

			if(!request.isFetchMoreData()){
				listOfData.clear();
			}
			if(!data.isNull("total")){
				this.total = data.getInt("total");
			}
			JSONObject placeArrays = (JSONObject) data.get("arrays");
			
			if (placeArrays != null && !data.isNull("total")) {
				// "total" sets the stored total, while "count" sets how many entries this page
				// holds.
				int count = data.getInt("count");
				
				for (int i = 1; i <= count; i++) {
					JSONObject placeObject = (JSONObject) placeArrays.get("" + i);
					Place place = MapDataManager.getMapDataManager().getPlaceForId("" + placeObject.getInt("id"));
         			if (place != null) {
						// A cached place is updated in place; a new one is registered in
						// MapDataManager before its id is recorded.
						place.updateWithData(placeObject);

					} else {
						place = new Place(placeObject);
						MapDataManager.getMapDataManager().setPlace(place);
					}
					this.listOfData.add (place.getId());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getTextSearch() {
		return textSearch;
	}
	public void setTextSearch(String textSearch) {
		this.textSearch = textSearch;
	}
}
