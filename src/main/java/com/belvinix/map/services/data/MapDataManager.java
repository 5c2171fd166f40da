package com.belvinix.map.services.data;

import android.location.Location;

import com.belvinix.map.data.EventData;
import com.belvinix.map.data.ProjectData;
import com.belvinix.map.data.SlideShowData;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.model.Category;
import com.belvinix.map.model.Event;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared models, each kept once by id, and the home screen's data objects, which the
 * services keep when they send the home requests (301, 401, 201) so a new home screen can show
 * them without fetching again.
 */
public class MapDataManager {
	private static MapDataManager mapDataManager = new MapDataManager();
	private static MainActivity mainActivity;

	private Map<String, Place> placeMap = new HashMap<String, Place>();
	private Map<String, Project> projectMap = new HashMap<String, Project>();
	private Map<String, Event> eventMap = new HashMap<String, Event>();
	private Map<String, Category> categoryMap = new HashMap<String, Category>();

	private ProjectData projectData;
	private EventData eventData;
	private SlideShowData slideShowData;

	private Location currentLocation;

	public static MapDataManager getMapDataManager() {
		return mapDataManager;
	}

	public static MainActivity mainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity activity) {
		mainActivity = activity;
	}

	public void clearData() {
		placeMap.clear();
		projectMap.clear();
		eventMap.clear();
		categoryMap.clear();
		projectData = null;
		eventData = null;
		slideShowData = null;
	}

	/**
	 * The last location MainActivity received, or null while none is known.
	 */
	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}

	public Place getPlaceForId(String id) {
		return placeMap.get(id);
	}

	public void setPlace(Place place) {
		placeMap.put(place.getId(), place);
	}

	public Project getProjectForId(String id) {
		return projectMap.get(id);
	}

	public void setProject(Project project) {
		projectMap.put(project.getId(), project);
	}

	public Event getEventForId(String id) {
		return eventMap.get(id);
	}

	public void setEvent(Event event) {
		eventMap.put(event.getId(), event);
	}

	public Category getCategoryForId(String id) {
		return categoryMap.get(id);
	}

	public void setCategory(Category category) {
		categoryMap.put(category.getId(), category);
	}

	public ArrayList<Object> placeForIds(ArrayList<Object> ids) {
		ArrayList<Object> places = new ArrayList<Object>();
		for (Object id : ids) {
			places.add(getPlaceForId(id.toString()));
		}
		return places;
	}

	public ArrayList<Object> projectForIds(ArrayList<Object> ids) {
		ArrayList<Object> projects = new ArrayList<Object>();
		for (Object id : ids) {
			projects.add(getProjectForId(id.toString()));
		}
		return projects;
	}

	public ArrayList<Object> eventForIds(ArrayList<Object> ids) {
		ArrayList<Object> events = new ArrayList<Object>();
		for (Object id : ids) {
			events.add(getEventForId(id.toString()));
		}
		return events;
	}

	public ArrayList<Object> categoriesForIds(ArrayList<Object> ids) {
		ArrayList<Object> categories = new ArrayList<Object>();
		for (Object id : ids) {
			categories.add(getCategoryForId(id.toString()));
		}
		return categories;
	}

	/**
	 * The home project ids, the live list of the home ProjectData; empty until it is fetched.
	 */
	public ArrayList<Object> getListOfProject() {
		return projectData == null ? new ArrayList<Object>() : projectData
				.getListOfData();
	}

	/**
	 * The home event ids, the live list of the home EventData.
	 */
	public ArrayList<Object> getListOfEvent() {
		return eventData == null ? new ArrayList<Object>() : eventData
				.getListOfData();
	}

	/**
	 * The home SlideShow objects (not ids), the live list of the home SlideShowData.
	 */
	public ArrayList<Object> getListOfSlide() {
		return slideShowData == null ? new ArrayList<Object>() : slideShowData
				.getListOfData();
	}

	public ProjectData getProjectData() {
		return projectData;
	}

	public void setProjectData(ProjectData projectData) {
		this.projectData = projectData;
	}

	public EventData getEventData() {
		return eventData;
	}

	public void setEventData(EventData eventData) {
		this.eventData = eventData;
	}

	public SlideShowData getSlideShowData() {
		return slideShowData;
	}

	public void setSlideShowData(SlideShowData slideShowData) {
		this.slideShowData = slideShowData;
	}
}
