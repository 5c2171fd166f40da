/*
 * Models one home-screen slide that points at either a project or an event. updateWithData reads
 * the url and both ids, picks the HomeType from the "type" string, and stores the English title
 * and slogan in fields and the Vietnamese ones as language data. getDataId and getObjectKey follow
 * the HomeType, so the same slide reports either its project id or its event id.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.LanguageDataObject;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.util.Constant.Language;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.HomeType;

import org.json.JSONObject;

public class SlideShow extends LanguageDataObject {
	
	private String url;
	private String title;
	private String slogan;

	private HomeType homeType;

	private String eventId;
	private String projectId;
	
	public SlideShow(){
		super();
	}
	
	public SlideShow(JSONObject data) {
		super();
		updateWithData(data);
	}

	public void updateWithData(JSONObject data){

		url = castToString("url", data, url);
		eventId = castToString("event_id", data, eventId);
		projectId = castToString("project_id", data, projectId);
		
		// Only the exact value "PROJECT" selects Project; every other type value becomes Event.
		if(castToString("type", data).equals("PROJECT"))
			homeType = HomeType.Project;
		else
			homeType = HomeType.Event;
		
		title = castToString(getLanguageString("title", Language.English), data, title);
		this.setLanguageDataWithKey(castToString(getLanguageString("title", Language.Vietnamese), data),"title",Language.Vietnamese);     
		slogan = castToString(getLanguageString("slogan", Language.English), data, slogan);
		this.setLanguageDataWithKey(castToString(getLanguageString("slogan", Language.Vietnamese), data),"slogan",Language.Vietnamese);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public String getTitle() {
		// Uses the field in the default language; otherwise the Vietnamese title data, or "" when
		// absent.
		return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE)? title : this.getLanguageData("title") == null? "" : this.getLanguageData("title").toString();
	}
	
	public String getSloganLanguage() {
		return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE)? slogan : this.getLanguageData("slogan") != null? this.getLanguageData("slogan").toString() : "";
	}
	
	public String getSlogan(){

		switch (homeType) {
			case Project:
				// A project slide joins title and slogan, e.g. "Riverside" and "Open now" give
				// "Riverside : Open now". With an empty slogan it shows the title alone, and event
				// slides always show only the title.
				String temp = (this.getSloganLanguage()!=null && this.getSloganLanguage().length() > 0)? this.getTitle()+" : "+this.getSloganLanguage() :this.getTitle();
					return temp;
				
			default:
				return this.getTitle();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public HomeType getHomeType() {
		return homeType;
	}

	public void setHomeType(HomeType homeType) {
		this.homeType = homeType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}


	@Override
	public String getDataId() {
		return (homeType==HomeType.Project)? projectId : eventId;
	}

	@Override
	public String getObjectKey() {
		// The prefix follows the slide type, so id "7" gives "project7" for a project slide and
		// "event7" for an event slide.
		return (homeType==HomeType.Project)? "project"+getDataId() : "event"+getDataId();
	}
}
