/*
 * Place subtype that can refresh itself from a project-detail request. fetchProjectDetail builds a
 * Request of type PROJECT_DETAIL for this project and registers the observer under
 * "projectDetailDidFetch". projectDetailDidFetch then re-parses the first delivered item through
 * updateWithData.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONObject;

public class Project extends Place {

	public Project() {
		super();
	}

	public Project(JSONObject data) {
		super(data);
	}

	public Request fetchProjectDetail(Object observer) {
		Request projectDetailFetcher = new Request(this);
		projectDetailFetcher.setRequestType(URLServiceConstant.PROJECT_DETAIL);
		projectDetailFetcher.addObserverWithObject(observer, "projectDetailDidFetch");
		return projectDetailFetcher;
	}

	public void projectDetailDidFetch(ArrayList<Object> data) {
		JSONObject projectData = (JSONObject)data.get(0);
		this.updateWithData(projectData);
	}

}
