/*
 * Fetches the full category list. categoriesAllRequest builds a Request whose observer is
 * registered under the name categoriesAllDidFetch. That method hands the JSON reply to
 * loadCategoryBoards, which updates or creates the shared Category models in MapDataManager and
 * keeps only their ids in listOfData. getCategoryObjects then turns those ids back into models.
 */
package com.belvinix.map.data;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.model.Category;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.CategoryService;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryData extends DataObject {
	public CategoryData(){
		
	}
	public ArrayList<Object> getObjects(ArrayList<Object> objects,int requestType){
		return objects;
	}
	@Override
	public RequestService getServiceForRequestType(int requestType) {
		return CategoryService.getCategoryService();
	}
	public ArrayList<Object> getCategoryObjects(){
		// Resolves the stored ids through MapDataManager, so the models returned are the shared
		// cached instances.
		return MapDataManager.getMapDataManager().categoriesForIds(listOfData);
	}
	public Request categoriesAllRequest(Object observer){
		Request request =  new Request(this);
		request.setRequestType(URLServiceConstant.CATEGORY_ALL);
		request.addObserverWithObject(observer, "categoriesAllDidFetch");
		return request;
	}

	public void categoriesAllDidFetch(ArrayList<Object> dataArray){
		loadCategoryBoards(dataArray);
	}
	
	/**
	 * dataArray holds the JSON reply at index 0 and the originating Request at index 1.
	 */
	public void loadCategoryBoards(ArrayList<Object> dataArray){
		JSONObject data = (JSONObject) dataArray.get(0);
		Request request = (Request) dataArray.get(1);
		
		try {

			// A fresh request replaces the list, while a fetch-more request appends to the ids
			// already held.
			if(!request.isFetchMoreData()){
				listOfData.clear();
			}
			if(!data.isNull("total")){
				this.total = data.getInt("total");
			}
			JSONObject categoryArrays = (JSONObject) data.get("arrays");

			if (categoryArrays != null && !data.isNull("total")) {
				int count = data.getInt("total");

				// Entries are keyed by 1-based strings, so a total of 3 reads the keys "1", "2"
				// and "3" from "arrays".
				for (int i = 1; i <= count; i++) {
					JSONObject categoryObject = (JSONObject) categoryArrays.get("" + i);
					// Reusing a cached category keeps one instance per id; an unknown id is
					// created and registered in the cache instead.
					Category category = MapDataManager.getMapDataManager().getCategoryForId("" + categoryObject.getInt("id"));
         			if (category != null) {
						category.updateWithData(categoryObject);

					} else {
						category = new Category(categoryObject);
						MapDataManager.getMapDataManager().setCategory(category);
					}
					this.listOfData.add (category.getId());
				}
			}
		} catch (JSONException e) {
			// On a JSON error the ids added before the failure stay in the list.
			e.printStackTrace();
		}
    }
}
