/*
 * Fetches slideshow entries. slideShowRequest builds a Request with the observer name
 * slideShowDidFetch. That method turns each JSON entry into a new SlideShow. Unlike the other data
 * classes here, it keeps the SlideShow objects themselves in listOfData rather than ids, and
 * nothing is cached in MapDataManager.
 */
package com.belvinix.map.data;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.model.SlideShow;
import com.belvinix.map.services.web.SlideShowService;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowData extends DataObject {
	public SlideShowData(){
		
	}
	public ArrayList<Object> getObjects(ArrayList<Object> objects,int requestType){
		return objects;
	}
	@Override
	public RequestService getServiceForRequestType(int requestType) {
		return SlideShowService.getSlideShowService();
	}
	/**
	 * Returns the internal list itself, so callers see later fetches and can change this object's
	 * data.
	 */
	public ArrayList<Object> getSlideShowObjects(){
		return this.listOfData;
	}
	public Request slideShowRequest(Object observer){
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.SLIDE_SHOW);
		request.addObserverWithObject(observer, "slideShowDidFetch");
		return request;
	}
	/**
	 * Index 0 of dataArray is the reply and index 1 is the Request; fetch-more requests append
	 * instead of clearing.
	 */
	public void slideShowDidFetch(ArrayList<Object> dataArray){
		JSONObject data = (JSONObject) dataArray.get(0);
		Request request = (Request) dataArray.get(1);
		try {

			if(!request.isFetchMoreData()){
				listOfData.clear();
			}
			if(!data.isNull("total")){
				this.total = data.getInt("total");
			}
			JSONObject slideShowArrays = (JSONObject) data.get("arrays");
			
			if (slideShowArrays != null && !data.isNull("total")) {
				// The number of entries read comes from "total", so a total of 2 reads keys "1"
				// and "2".
				int count = data.getInt("total");
				
				for (int i = 1; i <= count; i++) {
					JSONObject slideShowObject = (JSONObject) slideShowArrays.get("" + i);
					// A new SlideShow is built every time, so a repeated fetch-more can hold
					// duplicate slides.
					SlideShow slideShow = new SlideShow(slideShowObject);
					this.listOfData.add (slideShow);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
