/*
 * Screen that shows all categories in the three-per-row list, optionally under a header view. When
 * it creates its view, it either queues a request for every category or, with fetching turned off,
 * copies the categories another fragment already loaded. That copy goes into the list adapter of
 * the all-categories fragment. setHeader and setFetchData only take effect if called before
 * onCreateView, while the click listener can be set at any time.
 */
package com.belvinix.map.interfaces.common.categorieslistview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.data.CategoryData;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.CategoryService;
import com.talretra.map.R;

import java.util.ArrayList;

public class CategoriesListViewFragment extends MainFragment {

	private CategoryData categoryData;

	private ListView listView;
	private CategoriesListAdapter listViewAdapter;
	private OnCategoryItemClickListener mListener;
	private boolean isHeader = true;
	private boolean isFetchData = true;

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

		setmViewGroup(container);
		View v = inflater.inflate(R.layout.categories_fragment_layout,
				container, false);

		listView = (ListView) v.findViewById(R.id.ct_listview);

		// The header is added before setAdapter, which older ListView versions require.
		if (isHeader) {
			CategoriesHeaderView headerView = new CategoriesHeaderView(
					getActivity());
			listView.addHeaderView(headerView);
		}

		listViewAdapter = new CategoriesListAdapter(getActivity());
		// Passes on whatever listener is held now; a listener set later reaches the adapter
		// through setmListener.
		listViewAdapter.setmListener(mListener);
		listView.setAdapter(listViewAdapter);
		// Starts the list empty, so nothing shows until categories arrive.
		listViewAdapter.setListObject(new ArrayList<Object>());

		if (isFetchData) {
			fetchData();
		} else {
			// Reuse the categories already loaded by the categories fragment.
			if (MapDataManager.mainActivity().getCategoriesFragment()
					.getCategoryData() != null
					&& MapDataManager.mainActivity().getCategoriesFragment()
							.getCategoryData().getCategoryObjects().size() > 0) {
				MapDataManager
						.mainActivity()
						.getAllCategoriesFragment()
						.getListViewAdapter()
						.setListObject(
								MapDataManager
										.mainActivity()
										.getCategoriesFragment()
										.getCategoryData().getCategoryObjects());
			}
		}

		return v;

	}

	/**
	 * Reuses one CategoryData across calls and passes this fragment to the request it builds; each
	 * call queues another request with the shared service.
	 */
	public void fetchData() {
		if (categoryData == null)
			categoryData = new CategoryData();

		CategoryService.getCategoryService().add(
				categoryData.categoriesAllRequest(this));

	}

	/**
	 * Replaces the held data with the request's data object. A null or empty result leaves the
	 * list as it was, though categoryData may then be null.
	 */
	public void categoriesAllDidFetch(Request request) {
		categoryData = (CategoryData) request.getDataObject();
		if (categoryData != null && categoryData.getCategoryObjects().size() > 0) {
			listViewAdapter.setListObject(categoryData.getCategoryObjects());
		}
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	public OnCategoryItemClickListener getmListener() {
		return mListener;
	}

	/**
	 * If the view already exists the adapter is updated too, so this can run before or after
	 * onCreateView; rows pick up the new listener when they are next bound.
	 */
	public void setmListener(OnCategoryItemClickListener mListener) {
		this.mListener = mListener;

		if (listViewAdapter != null) {
			listViewAdapter.setmListener(mListener);
		}
	}

	public boolean isFetchData() {
		return isFetchData;
	}

	public void setFetchData(boolean isFetchData) {
		this.isFetchData = isFetchData;
	}

	public CategoryData getCategoryData() {
		return categoryData;
	}

	public void setCategoryData(CategoryData categoryData) {
		this.categoryData = categoryData;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public CategoriesListAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	public void setListViewAdapter(CategoriesListAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}

}
