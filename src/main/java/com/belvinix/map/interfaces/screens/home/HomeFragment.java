/*
 * Drives the home screen's project and event lists and its pull-to-refresh. On phones a single
 * ListProductFragment shows either projects or events, depending on its home type; on larger
 * screens a second ListProductFragment holds events. onCreateView either reattaches to data and
 * pending requests held by MapDataManager through updateData, or starts fresh requests through
 * fetchData. Responses come back through homeProjectDidFetch and homeEventDidFetch. The isPTR flag
 * blocks paging in fetchMoreData while a refresh runs, and callRefreshComplete clears it 500 ms
 * after a full reload arrives.
 */
package com.belvinix.map.interfaces.screens.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.data.EventData;
import com.belvinix.map.data.ProjectData;
import com.belvinix.map.interfaces.common.imageswitcher.ImageSwitcherFragment;
import com.belvinix.map.interfaces.common.listproduct.ListProductFragment;
import com.belvinix.map.interfaces.common.listproduct.OnListProductSelectedListener;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.EventService;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.URLServiceConstant;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class HomeFragment extends MainFragment implements OnRefreshListener, OnListProductSelectedListener
{
	/**
	 * Null when the inflated layout has no refresh layout; pull setup and the final completion
	 * call are then skipped.
	 */
	private PullToRefreshLayout homePTRLayout;
	/**
	 * On phones this single list also receives the event rows.
	 */
	private ListProductFragment homeProjectFragment;
	/**
	 * Set only on non-phone layouts and stays null on phones, so event code there uses
	 * homeProjectFragment instead.
	 */
	private ListProductFragment homeEventFragment;

	/**
	 * Paging state for projects; reused for later requests and replaced by each response's data
	 * object.
	 */
	private ProjectData projectData;
	private EventData eventData;

	/**
	 * True from the start of a refresh until 500 ms after a full reload result arrives; while it
	 * is true, fetchMoreData does nothing.
	 */
	private boolean isPTR = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home_main_layout, null, true);
		setmViewGroup(container);

		homePTRLayout = (PullToRefreshLayout) v.findViewById(R.id.prd_home_refreshLayout);
		if (homePTRLayout != null) {
			// Lets a pull start on any child of the layout, with this fragment receiving
			// onRefreshStarted.
			ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup(homePTRLayout);
		}

		if (!Constant.IS_PHONE) {
			// Both list fragments are found in the activity's manager and get this fragment as
			// their product listener.
			homeProjectFragment = (ListProductFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.home_project);
			homeProjectFragment.setHomeType(Constant.HomeType.Project);
			homeProjectFragment.setProductListener(this);

			homeEventFragment = (ListProductFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.home_event);
			homeEventFragment.setHomeType(Constant.HomeType.Event);
			homeEventFragment.setProductListener(this);
		}
		else {
			homeProjectFragment = (ListProductFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.home_list_view);
			homeProjectFragment.setHomeType(Constant.HomeType.Project);
			homeProjectFragment.setProductListener(this);
		}

		// A non-empty project list in MapDataManager means data is already held, so the cached
		// lists are shown and pending requests are reused instead of requesting again.
		if (MapDataManager.getMapDataManager().getListOfProject().size() > 0) {
			updateData();
		}
		else {
			fetchData();
		}

		setRetainInstance(true);
		return v;
	}

	public void fetchData() {
		// Paging objects are created once and reused, so later calls keep their paging state.
		if (projectData == null) {
			projectData = new ProjectData();
		}

		if (eventData == null) {
			eventData = new EventData();
		}

		// Both requests carry this fragment as receiver; their results arrive in
		// homeProjectDidFetch and homeEventDidFetch.
		ProjectService.getProjectService().add(projectData.homeProjectRequest(this));
		EventService.getEventService().add(eventData.homeEventRequest(this));
	}

	// Home project fetch project list success
	public void homeProjectDidFetch(Request request) {
		projectData = (ProjectData) request.getDataObject();

		// isFetchMoreData separates a paging response from a full reload. Paging sets the list,
		// calls updateProjectList(false) and scrolls 100 px over 500 ms. A reload clears the old
		// rows first, calls updateProjectList(true) and schedules the isPTR reset.
		ArrayList<Object> listOfProject = projectData.getMoreObjects(URLServiceConstant.PROJECT_HOME);
		if (projectData.isFetchMoreData(URLServiceConstant.PROJECT_HOME)) {//fetch more data
			// An empty project result changes nothing, not even the refresh indicator, and on a
			// full reload isPTR stays true.
			if (projectData.getProjectObjects().size() > 0) {
				homeProjectFragment.setListProjectObjects(listOfProject);

				// On phones the shared list may be showing events, so it is redrawn only when its
				// home type is Project.
				if (homeProjectFragment.getHomeType() == Constant.HomeType.Project) {
					homeProjectFragment.updateProjectList(false);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
				homeProjectFragment.getListView().smoothScrollBy(100, 500);
			}
		}
		else {
			if (projectData.getProjectObjects().size() > 0) {
				homeProjectFragment.getListProjectObjects().clear();
				homeProjectFragment.setListProjectObjects(listOfProject);

				if (homeProjectFragment.getHomeType() == Constant.HomeType.Project) {
					homeProjectFragment.updateProjectList(true);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();

				callRefreshComplete();
			}
		}
	}

	// Home event fetch event list success
	public void homeEventDidFetch(Request request) {
		eventData = (EventData) request.getDataObject();

		ArrayList<Object> listOfEvent = eventData.getMoreObjects(URLServiceConstant.EVENT_HOME);
		if (eventData.isFetchMoreData(URLServiceConstant.EVENT_HOME)) {//fetch more data
			// On phones events go into the shared list and are redrawn only if it currently shows
			// events; on larger screens the dedicated event list is always redrawn.
			if (Constant.IS_PHONE) {
				homeProjectFragment.setListEventObjects(listOfEvent);

				if (homeProjectFragment.getHomeType() == Constant.HomeType.Event) {
					homeProjectFragment.updateEventList(false);
				}

				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
				homeProjectFragment.getListView().smoothScrollBy(100, 500);
			}
			else {
				homeEventFragment.setListEventObjects(listOfEvent);
				homeEventFragment.updateEventList(false);

				homeEventFragment.getSwipeRefreshLayout().setRefreshComplete();
				homeEventFragment.getListView().smoothScrollBy(100, 500);
			}
		}
		else {
			if (Constant.IS_PHONE) {
				homeProjectFragment.getListEventObjects().clear();
				homeProjectFragment.setListEventObjects(listOfEvent);

				if (homeProjectFragment.getHomeType() == Constant.HomeType.Event) {
					homeProjectFragment.updateEventList(true);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
			}
			else {
				homeEventFragment.getListEventObjects().clear();
				homeEventFragment.setListEventObjects(listOfEvent);

				homeEventFragment.updateEventList(true);
				homeEventFragment.getSwipeRefreshLayout().setRefreshComplete();
			}

			// Unlike the project path, this runs for every full reload, including an empty one.
			callRefreshComplete();
		}

		// Only the event response ends the page-level pull indicator, so a refresh finishes when
		// events arrive, whatever the project result.
		if (homePTRLayout != null) {
			homePTRLayout.setRefreshComplete();
		}
	}

	// Update list project which reuse
	private void updateData() {
		// Project service
		projectData = MapDataManager.getMapDataManager().getProjectData();
		// Finds a request for this data's class name, type and id in its service. If one is found,
		// this fragment is added as its observer by method name, so renaming homeProjectDidFetch
		// or homeEventDidFetch breaks delivery.
		RequestService requestService = projectData.getServiceForRequestType(URLServiceConstant.PROJECT_HOME);
		Request reusedRequest = requestService.requestWithClassName(projectData.getClass().getSimpleName(), URLServiceConstant.PROJECT_HOME, projectData.getDataId());
		if (reusedRequest != null) {
			reusedRequest.addObserverWithObject(this, "homeProjectDidFetch");
		}

		// Event service
		eventData = MapDataManager.getMapDataManager().getEventData();
		RequestService eventService = eventData.getServiceForRequestType(URLServiceConstant.EVENT_HOME);
		Request eventReusedRequest = eventService.requestWithClassName(eventData.getClass().getSimpleName(), URLServiceConstant.EVENT_HOME, eventData.getDataId());
		if (eventReusedRequest != null) {
			eventReusedRequest.addObserverWithObject(this, "homeEventDidFetch");
		}

		// The cached lists are then pushed into the list fragments straight from MapDataManager.
		if (projectData != null) {
			updateProject(MapDataManager.getMapDataManager().getListOfProject());
			updateEvent(MapDataManager.getMapDataManager().getListOfEvent());
		}
	}

	/**
	 * Mirrors homeProjectDidFetch for cached data, but passes true in both branches and does not
	 * scroll.
	 */
	private void updateProject(ArrayList<Object> listOfProject) {
		if (projectData.isFetchMoreData(URLServiceConstant.PROJECT_HOME)) {//fetch more data
			if (projectData.getProjectObjects().size() > 0) {
				homeProjectFragment.setListProjectObjects(listOfProject);

				if (homeProjectFragment.getHomeType() == Constant.HomeType.Project) {
					homeProjectFragment.updateProjectList(true);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
			}
		}
		else {
			if (projectData.getProjectObjects().size() > 0) {
				homeProjectFragment.getListProjectObjects().clear();
				homeProjectFragment.setListProjectObjects(listOfProject);
				if (homeProjectFragment.getHomeType() == Constant.HomeType.Project) {
					homeProjectFragment.updateProjectList(true);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
			}
		}
	}

	/**
	 * Mirrors homeEventDidFetch for cached data without scrolling; its full reload branch also
	 * schedules the isPTR reset.
	 */
	private void updateEvent(ArrayList<Object> listOfEvent) {
		if (eventData.isFetchMoreData(URLServiceConstant.EVENT_HOME)) {//fetch more data
			if (Constant.IS_PHONE) {
				homeProjectFragment.setListEventObjects(listOfEvent);
				if (homeProjectFragment.getHomeType() == Constant.HomeType.Event) {
					homeProjectFragment.updateEventList(false);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
			}
			else {
				homeEventFragment.setListEventObjects(listOfEvent);
				homeEventFragment.updateEventList(false);

				homeEventFragment.getSwipeRefreshLayout().setRefreshComplete();
			}
		}
		else {
			if (Constant.IS_PHONE) {
				homeProjectFragment.getListEventObjects().clear();
				homeProjectFragment.setListEventObjects(listOfEvent);
				if (homeProjectFragment.getHomeType() == Constant.HomeType.Event) {
					homeProjectFragment.updateEventList(true);
				}
				homeProjectFragment.getSwipeRefreshLayout().setRefreshComplete();
			}
			else {
				homeEventFragment.getListEventObjects().clear();
				homeEventFragment.setListEventObjects(listOfEvent);
				homeEventFragment.updateEventList(true);

				homeEventFragment.getSwipeRefreshLayout().setRefreshComplete();
			}

			callRefreshComplete();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private child fragment manager field to null after
			// detach, as the event screen does; reflection failures are rethrown as
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// Set before any request goes out, so paging is blocked for the whole refresh.
		isPTR = true;
		if (homePTRLayout != null) {
			// A pull also reloads the categories, the map and the slideshow, not only the two
			// lists.
			MapDataManager.mainActivity().getCategoriesFragment().fetchData();
			MapDataManager.mainActivity().getMapFragment().fetchData();

			reloadSlideShow();
			fetchData();
		}
	}

	public void reloadSlideShow() {
		if (getActivity() != null) {
			// The slideshow fragment lives in the activity's manager; when it is absent nothing is
			// reloaded.
			ImageSwitcherFragment imageSwitcher = (ImageSwitcherFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.home_image_switcher);
			if (imageSwitcher != null) {
				imageSwitcher.fetchData();
			}
		}
	}

	// ==== getter, setter method
	public PullToRefreshLayout getHomePTRLayout() {
		return homePTRLayout;
	}

	public void setHomePTRLayout(PullToRefreshLayout homePTRLayout) {
		this.homePTRLayout = homePTRLayout;
	}

	public ListProductFragment getHomeProjectFragment() {
		return homeProjectFragment;
	}

	public void setHomeProjectFragment(ListProductFragment homeProjectFragment) {
		this.homeProjectFragment = homeProjectFragment;
	}

	public ListProductFragment getHomeEventFragment() {
		return homeEventFragment;
	}

	public void setHomeEventFragment(ListProductFragment homeEventFragment) {
		this.homeEventFragment = homeEventFragment;
	}

	// ==== action method
	public void reloadData(Constant.HomeType homeType) {
		// Like onRefreshStarted, but on phones only the list type passed in is requested;
		// elsewhere both lists are.
		isPTR = true;

		// Reload map and category data
		MapDataManager.mainActivity().getCategoriesFragment().fetchData();
		MapDataManager.mainActivity().getMapFragment().fetchData();

		reloadSlideShow();

		if (Constant.IS_PHONE) {
			if (homeType == Constant.HomeType.Project) {
				if (projectData == null) {
					projectData = new ProjectData();
				}
				ProjectService.getProjectService().add(projectData.homeProjectRequest(this));
			}
			else if (homeType == Constant.HomeType.Event) {
				if (eventData == null) {
					eventData = new EventData();
				}
				EventService.getEventService().add(eventData.homeEventRequest(this));
			}
		}
		else {
			fetchData();
		}
	}

	// Fetch more project from service
	@Override
	public void fetchMoreData(Constant.HomeType homeType) {
		// Paging is ignored during a refresh, and also for a type whose data object has not been
		// created yet.
		if (!isPTR) {
			if (homeType == Constant.HomeType.Project) {
				if (projectData != null) {
					projectData.fetchMoreData(URLServiceConstant.PROJECT_HOME);
				}
			}
			else if (homeType == Constant.HomeType.Event) {
				if (eventData != null) {
					eventData.fetchMoreData(URLServiceConstant.EVENT_HOME);
				}
			}
		}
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

	public boolean isPTR() {
		return isPTR;
	}

	public void setPTR(boolean isPTR) {
		this.isPTR = isPTR;
	}

	public void callRefreshComplete() {
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, such as the main thread. For example, a full reload at t=0 posts the reset, and
		// fetchMoreData accepts pages again from t=500 ms.
		Handler handler = new Handler();
		Runnable runnable = new Runnable()
		{
			public void run() {
				isPTR = false;
			}
		};

		handler.postDelayed(runnable, 500);
	}
}
