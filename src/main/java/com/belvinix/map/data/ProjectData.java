/*
 * Loads project lists for the home screen and for residents. Each request builder registers its
 * own observer callback name, but both callbacks delegate to loadData. loadData updates or creates
 * the shared Project models in MapDataManager and keeps their ids in listOfData. getProjectObjects
 * resolves those ids back into models, so the two requests share one parser and one cache.
 */
package com.belvinix.map.data;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectData extends DataObject {
	public ProjectData(){
		
	}
	public ArrayList<Object> getObjects(ArrayList<Object> objects,int requestType){
		return objects;
	}
	@Override
	public RequestService getServiceForRequestType(int requestType) {
		return ProjectService.getProjectService();
	}
	public ArrayList<Object> getProjectObjects(){
		return MapDataManager.getMapDataManager().projectForIds(listOfData);
	}
	/**
	 * The observer is registered under homeProjectDidFetch, which must stay a method of this class
	 * with that exact name.
	 */
	public Request homeProjectRequest(Object observer){
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.PROJECT_HOME);
		request.addObserverWithObject(observer, "homeProjectDidFetch");
		return request;
	}
	/**
	 * Uses a different request type from the home request but ends in the same loadData parsing.
	 */
	public Request projectResidentRequest(Object observer){
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.PROJECT_RESIDENT);
		request.addObserverWithObject(observer, "projectResidentRequestDidFetch");
		return request;
	}
	public void projectResidentRequestDidFetch(ArrayList<Object> dataArray){
		loadData(dataArray);
	}
	public void homeProjectDidFetch(ArrayList<Object> dataArray){
		loadData(dataArray);
	}
	/**
	 * Expects the JSON reply at index 0 and the Request at index 1 of dataArray.
	 */
	public void loadData(ArrayList<Object> dataArray){
		JSONObject data = (JSONObject) dataArray.get(0);
		Request request = (Request) dataArray.get(1);
		try {

			// Page one replaces the id list, and fetch-more pages add to it.
			if(!request.isFetchMoreData()){
				listOfData.clear();
			}
			if(!data.isNull("total")){
				this.total = data.getInt("total");
			}
			JSONObject projectArrays = (JSONObject) data.get("arrays");
			
			if (projectArrays != null && !data.isNull("total")) {
				// The number of entries read comes from "count", which can differ from "total";
				// for example, total 40 and count 10 reads keys "1" to "10".
				int count = data.getInt("count");
				
				for (int i = 1; i <= count; i++) {
					JSONObject projectObject = (JSONObject) projectArrays.get("" + i);
					// A cached project is refreshed in place, which keeps a single instance per
					// id.
					Project project = MapDataManager.getMapDataManager().getProjectForId("" + projectObject.getInt("id"));
         			if (project != null) {
         				project.updateWithData(projectObject);

					} else {
						project = new Project(projectObject);
						MapDataManager.getMapDataManager().setProject(project);
					}
					this.listOfData.add (project.getId());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
