/*
 * Shows a pull-to-refresh list of projects or events and sends row clicks to the activity. The
 * fragment keeps its own project and event id lists. Callers fill them through
 * setListProjectObjects or setListEventObjects, then push them into the shared
 * ListProductViewAdapter with updateProjectList or updateEventList. Both update methods need
 * onCreateView to have run, because it creates the list view and the adapter. On phones a header
 * with two tab buttons switches homeType and reloads the matching list. A pull gesture asks the
 * main activity's home fragment to reload data for the current homeType.
 */
package com.belvinix.map.interfaces.common.listproduct;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvinix.map.interfaces.common.actionbar.OnCustomBarSelectedListener;
import com.belvinix.map.interfaces.common.homeheader.HomeHeaderView;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.AppUtil;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ListProductFragment extends MainFragment implements
		OnRefreshListener {
	
	private HomeHeaderView homeHeaderView;
	/**
	 * Stays null off phones until setHomeType is called. While it is null, a pull gesture does
	 * nothing.
	 */
	private Constant.HomeType homeType;
	/**
	 * Accumulates ids: the setter appends and never clears, so the adapter sees whatever has been
	 * added up to the last update call.
	 */
	private ArrayList<Object> listProjectObjects = new ArrayList<Object>();
	private ArrayList<Object> listEventObjects = new ArrayList<Object>();
	private ListView listView;
	private ListProductViewAdapter listViewAdapter;
	private OnCustomBarSelectedListener listener;
	private PullToRefreshLayout swipeRefreshLayout;
	/**
	 * Handed to the adapter when the view is built and again on each update, so a listener set
	 * after onCreateView still reaches the adapter at the next update.
	 */
	private OnListProductSelectedListener productListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the third argument has no effect, and the inflated layout root is
		// returned unattached.
		View v = inflater.inflate(R.layout.product_fragment_layout, null, true);
		this.setmViewGroup(container);
		listView = (ListView) v.findViewById(R.id.prd_listView);
		// Replaces any listener passed earlier through setListener.
		listener = (MainActivity)AppUtil.appActivity;

		if (Constant.IS_PHONE) {
			homeHeaderView = new HomeHeaderView(getActivity());
			// The header is not selectable and takes list position 0. The click handler below
			// ignores it because it is not a ListProductItemView.
			listView.addHeaderView(homeHeaderView, null, false);
			homeType = Constant.HomeType.Project;
			
			// The project tab marks itself selected and bold and the event tab normal, then sets
			// homeType before reloading, so later clicks and refreshes use the project type.
			homeHeaderView.getHomeProjectButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GAUtil.sendEvent("home", "Touch", "New Projects Tab", 1007L);
					
					homeHeaderView.getHomeProjectButton().setSelected(true);
					homeHeaderView.getHomeEventButton().setSelected(false);
					CommonUtil.changeButtonBoldText(homeHeaderView.getHomeProjectButton(), getString(R.string.home_project));
					CommonUtil.changeButtonNormalText(homeHeaderView.getHomeEventButton(), getString(R.string.home_event));
					homeType = Constant.HomeType.Project;
					// Passing true re-attaches the adapter, so the list is rebuilt from the top
					// and not kept at the event tab's scroll position.
					updateProjectList(true);
				}
			});
			homeHeaderView.getHomeEventButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GAUtil.sendEvent("home", "Touch", "New Events Tab", 1008L);
					
					homeHeaderView.getHomeEventButton().setSelected(true);
					homeHeaderView.getHomeProjectButton().setSelected(false);
					
					CommonUtil.changeButtonNormalText(homeHeaderView.getHomeProjectButton(), getString(R.string.home_project));
					CommonUtil.changeButtonBoldText(homeHeaderView.getHomeEventButton(), getString(R.string.home_event));
					homeType = Constant.HomeType.Event;
					updateEventList(true);
				}
			});
		}

		// This is the swipe-to-refresh layout
		swipeRefreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.prd_refreshLayout);
		// Now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity())
				.allChildrenArePullable()
				.listener(this)
				.setup(swipeRefreshLayout);
		
		//add adapter for listview
		listViewAdapter = new ListProductViewAdapter(getActivity());
		// The adapter is created once per view. The update methods re-attach this same instance
		// and never build a new one.
		listView.setAdapter(listViewAdapter);
		listViewAdapter.setmListener(productListener);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only product rows carry an id and title. The title goes to the action bar, and
				// the id goes to the listener together with the current homeType.
				if (view instanceof ListProductItemView) {
					ListProductItemView tempView = (ListProductItemView) view;
					if(MapDataManager.mainActivity() != null){
						MapDataManager.mainActivity().setActionBarTitle(tempView.getHomeTitleString());
						listener.onListItemProductClicked(homeType, tempView.getProductId());
					}
				}
			}
		});

		// Keeps this instance, with its id lists and homeType, across activity re-creation.
		setRetainInstance(true);
		return v;
	}
	
	public void updateProjectList(boolean isHeaderRefresh) {
		if(isHeaderRefresh){
			listView.setAdapter(listViewAdapter);
		}
		listViewAdapter.setListProjectObject(listProjectObjects);
		listViewAdapter.setmListener(productListener);
	}
	
	public void updateEventList(boolean isHeaderRefresh) {
		if(isHeaderRefresh){
			listView.setAdapter(listViewAdapter);
		}
		listViewAdapter.setListEventObject(listEventObjects);
		listViewAdapter.setmListener(productListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The reload itself happens in the home fragment. This method only forwards the current tab
	 * type.
	 */
	@Override
	public void onRefreshStarted(View view) {
		if (homeType != null) {
			MainActivity mainActivity = ((MainActivity) AppUtil.appActivity);
			if (mainActivity != null) {
				mainActivity.getHomeFragment().reloadData(homeType);
			}
		}
	}

	/**
	 * After detaching, clears the support Fragment's private mChildFragmentManager field by
	 * reflection. If the field is missing or cannot be written, the error is rethrown as a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public Constant.HomeType getHomeType() {
		return homeType;
	}

	public void setHomeType(Constant.HomeType homeType) {
		this.homeType = homeType;
	}

	public void setListener(OnCustomBarSelectedListener listener) {
		this.listener = listener;
	}

	public ArrayList<Object> getListProjectObjects() {
		return listProjectObjects;
	}

	/**
	 * Appends to the existing ids instead of replacing them, and nothing is shown until
	 * updateProjectList runs.
	 */
	public void setListProjectObjects(ArrayList<Object> listProjectObjects) {
		this.listProjectObjects.addAll(listProjectObjects);
	}

	public ArrayList<Object> getListEventObjects() {
		return listEventObjects;
	}

	public void setListEventObjects(ArrayList<Object> listEventObjects) {
		this.listEventObjects.addAll(listEventObjects);
	}

	public PullToRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	public void setSwipeRefreshLayout(PullToRefreshLayout swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}

	public OnListProductSelectedListener getProductListener() {
		return productListener;
	}

	/**
	 * Call this before onCreateView, or before the next update, for the adapter to receive it.
	 */
	public void setProductListener(OnListProductSelectedListener productListener) {
		this.productListener = productListener;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListProductViewAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	public void setListViewAdapter(ListProductViewAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}

	public OnCustomBarSelectedListener getListener() {
		return listener;
	}
}
