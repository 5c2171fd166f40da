/*
 * Shows place search results as a list and keeps the map fragment in step with them. A text search
 * or a category pick records the search kind and a label, builds a request from the stored
 * PlaceData and queues it on the PlaceService singleton. The matching DidFetch method later takes
 * the returned data object, fills the adapter, sets the list button and the map's load-more
 * button, and hands the adapter's list to the map. fetchMoreData reads the stored search kind and
 * resident flag to decide which data object and paging key to ask for the next page. Views outside
 * its own layout are reached through MapDataManager.mainActivity().
 */
package com.belvinix.map.interfaces.screens.placelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.data.PlaceData;
import com.belvinix.map.data.ProjectData;
import com.belvinix.map.interfaces.common.actionbar.OnCustomBarSelectedListener;
import com.belvinix.map.interfaces.common.categorieslistview.OnCategoryItemClickListener;
import com.belvinix.map.interfaces.common.listproduct.OnListProductSelectedListener;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.Category;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.PlaceService;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.HomeType;
import com.belvinix.map.util.Constant.ScreenType;
import com.belvinix.map.util.Constant.SearchType;
import com.belvinix.map.util.GAUtil;
import com.belvinix.map.util.URLServiceConstant;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PlaceListFragment extends MainFragment implements
        OnCategoryItemClickListener, OnListProductSelectedListener {

    /**
     * Holds the last place result. It is reused to build the next search request and replaced by
     * each place DidFetch callback, so paging continues from the latest response.
     */
    private PlaceData placeData;
    /**
     * Set only by projectResidentRequestDidFetch; fetchMoreData pages it only while isResident is
     * true.
     */
    private ProjectData projectData;
    private PlaceListAdapter adpater;
    /**
     * Created only on phones, so it stays null on tablets; searchPlace guards on IS_PHONE and
     * searchWithCateId checks for null before touching it.
     */
    private PlaceListHeaderView placeListHeader;
    private ListView listView;
    /**
     * Chooses the paging key in fetchMoreData: Text pages place or resident results, Category
     * pages category results.
     */
    private SearchType searchType = SearchType.Text;
    private boolean isResident = false;
    /**
     * Set on phones to the host MainActivity in onCreateView; the header's category row forwards
     * its clicks here.
     */
    private OnCustomBarSelectedListener mListener;
    /**
     * Label passed to the map with each result: the typed text or, for a category search, the
     * category name.
     */
    private String textSearchString = "";
    /**
     * Footer row whose progress bar showProccess toggles; showProccess needs this view inflated
     * first.
     */
    private View loadMoreView;

    @Override
    public void onDetach() {
        super.onDetach();

        // reset the child fragment manager so it is not reused after detach
        try {
            // The field is looked up by name on the support Fragment class; if it is absent, the
            // lookup error is rethrown unchecked and the detach ends with an exception.
            Field field = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setmViewGroup(container);

        // Inflated with no parent, so the attach flag has no effect and the list keeps the
        // layout's own root parameters.
        View v = inflater.inflate(R.layout.place_list_layout, null, true);

        this.listView = (ListView) v.findViewById(R.id.pll_list_view);

        // Only phones get the category header. The header is added before setAdapter, which older
        // ListView versions require.
        if (Constant.IS_PHONE) {
            this.placeListHeader = new PlaceListHeaderView(this.getActivity());
            this.listView.addHeaderView(this.placeListHeader);

            // The cast fails if the host activity is not a MainActivity.
            mListener = (MainActivity) this.getActivity();
            this.placeListHeader.getCategoryLayout().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PlaceListFragment.this.mListener
                                    .placeListHeaderOnClick(v);
                        }
                    });
        }

        // The adapter starts with an empty list, so getPlaceListCount returns 0 rather than
        // failing before the first result.
        this.adpater = new PlaceListAdapter(this.getActivity());
        this.listView.setAdapter(this.adpater);
        adpater.setmListner(this);
        adpater.setListObject(new ArrayList<Object>());

        // Add Footer View for loading
        loadMoreView = inflater.inflate(R.layout.load_more_process, null);
        this.listView.addFooterView(loadMoreView);
        // Must run after loadMoreView is inflated, since showProccess looks up its progress bar;
        // the footer starts with the bar hidden.
        showProccess(false);

        // Keeps this instance, with its placeData and projectData, across configuration changes.
        this.setRetainInstance(true);
        return v;
    }

    public OnCustomBarSelectedListener getmListener() {
        return mListener;
    }

    public void setmListener(OnCustomBarSelectedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Counts the rows in the adapter, so it needs onCreateView to have run.
     */
    public int getPlaceListCount() {
        return this.adpater.getListObject().size();
    }

    /**
     * Starts a text search. It resets the phone header label, clears the resident flag and records
     * Text, so fetchMoreData pages PLACE_SEARCH. It then builds the request from placeData,
     * created on first use, with this fragment attached and queues it.
     */
    public void searchPlace(String string) {
        if (Constant.IS_PHONE) {
            this.placeListHeader.getPlaceListTextView().setText(
                    this.getString(R.string.list_header_category));
        }
        this.isResident = false;
        this.searchType = SearchType.Text;
        this.textSearchString = string;
        if (this.placeData == null) {
            this.placeData = new PlaceData();
        }
        PlaceService.getPlaceService().add(
                this.placeData.searchPlaceRequest(string, this));
    }

    /**
     * Replaces placeData with the request's data object, then fills the adapter with
     * getMoreObjects(PLACE_SEARCH).
     */
    public void searchPlaceDidFetch(Request request) {
        PlaceData data = (PlaceData) request.getDataObject();
        this.placeData = data;

        adpater.setResident(isResident);
        adpater.setmListner(this);
        // Set data for List
        ArrayList<Object> listOfProject = placeData
                .getMoreObjects(URLServiceConstant.PLACE_SEARCH);

        // When isFetchMoreData is true, the adapter simply takes the objects from getMoreObjects;
        // otherwise its current list is emptied first. In the true branch an empty result installs
        // a fresh empty list instead.
        if (this.placeData.isFetchMoreData(URLServiceConstant.PLACE_SEARCH) == true) {
            if (this.placeData.getPlaceObjects().size() > 0) {
                this.adpater.setListObject(listOfProject);
                // On phones the list button appears only while the map's right button is hidden,
                // and it is hidden whenever the result has no places.
                if (Constant.IS_PHONE) {
                    if (MapDataManager.mainActivity().getCustomActionBar()
                            .getMapRightButton().getVisibility() == View.GONE) {
                        MapDataManager.mainActivity().getCustomActionBar()
                                .getListButton().setVisibility(View.VISIBLE);
                    }
                }
                showProccess(false);
            } else {
                this.adpater.setListObject(new ArrayList<Object>());
                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.GONE);
                }
            }
        } else {
            if (this.placeData.getPlaceObjects().size() > 0) {
                this.adpater.getListObject().clear();
                this.adpater.setListObject(listOfProject);
                if (Constant.IS_PHONE) {
                    if (MapDataManager.mainActivity().getCustomActionBar()
                            .getMapRightButton().getVisibility() == View.GONE) {
                        MapDataManager.mainActivity().getCustomActionBar()
                                .getListButton().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no places the cleared list is still replaced by listOfProject, so the rows
                // match whatever getMoreObjects returned.
                this.adpater.getListObject().clear();
                this.adpater.setListObject(listOfProject);

                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.GONE);
                }
            }
        }
        // The footer spinner started by fetchMoreData is hidden once any result arrives.
        showProccess(false);
        // The load-more button belongs to the map fragment. After every result its label is reset
        // and its visibility follows canFetchMoreData(PLACE_SEARCH).
        if (this.placeData
                .canFetchMoreData(URLServiceConstant.PLACE_SEARCH) == true) {
            MapDataManager.mainActivity().getMapFragment().getLoadMoreButton()
                    .setVisibility(View.VISIBLE);
            MapDataManager
                    .mainActivity()
                    .getMapFragment()
                    .getLoadMoreButton()
                    .setText(
                            this.getActivity().getString(
                                    R.string.loadmore));
        } else {
            MapDataManager.mainActivity().getMapFragment().getLoadMoreButton()
                    .setVisibility(View.GONE);
        }
        // The map receives the adapter's own list, so it shows exactly the rows now in the list,
        // together with the resident flag and search label.
        MapDataManager
                .mainActivity()
                .getMapFragment()
                .updatePlace(adpater.getListObject(), isResident,
                        this.textSearchString);

    }

    /**
     * Applies a category search result the way searchPlaceDidFetch applies a text result, under
     * the PLACE_SEARCH_CATEGORY key. It first closes whichever category screen is open and, on
     * tablets, opens the place list.
     */
    public void searchPlaceCategoryDidFetch(Request request) {

        adpater.setResident(isResident);

        PlaceData data = (PlaceData) request.getDataObject();
        this.placeData = data;

        // Only an open category screen is closed; any other screen type is left as it is.
        if (MapDataManager.mainActivity().getScreenType() == ScreenType.CategoryScreen) {
            MapDataManager.mainActivity().hideCategory();
        } else if (MapDataManager.mainActivity().getScreenType() == ScreenType.AllCategoryScreen) {
            MapDataManager.mainActivity().hideAllCategory();
        }

        // Set data for List
        ArrayList<Object> listOfProject = placeData
                .getMoreObjects(URLServiceConstant.PLACE_SEARCH_CATEGORY);
        if (this.placeData
                .isFetchMoreData(URLServiceConstant.PLACE_SEARCH_CATEGORY) == true) {
            if (this.placeData.getPlaceObjects().size() > 0) {
                this.adpater.setListObject(listOfProject);
                if (Constant.IS_PHONE) {
                    if (MapDataManager.mainActivity().getCustomActionBar()
                            .getMapRightButton().getVisibility() == View.GONE) {
                        MapDataManager.mainActivity().getCustomActionBar()
                                .getListButton().setVisibility(View.VISIBLE);
                    }
                }
                showProccess(false);
            } else {
                this.adpater.setListObject(new ArrayList<Object>());

                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.GONE);
                }
            }
            // Tablets have no list button, so the list panel is opened directly in either branch.
            if (Constant.IS_PHONE == false) {
                MapDataManager.mainActivity().showPlaceList();
            }

        } else {
            if (this.placeData.getPlaceObjects().size() > 0) {
                this.adpater.getListObject().clear();
                this.adpater.setListObject(listOfProject);
                if (Constant.IS_PHONE) {
                    if (MapDataManager.mainActivity().getCustomActionBar()
                            .getMapRightButton().getVisibility() == View.GONE) {
                        MapDataManager.mainActivity().getCustomActionBar()
                                .getListButton().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                this.adpater.getListObject().clear();
                this.adpater.setListObject(listOfProject);
                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.GONE);
                }
            }

            if (Constant.IS_PHONE == false) {
                MapDataManager.mainActivity().showPlaceList();
            }

        }
        showProccess(false);
        // In this path the map is updated before the load-more button is set, so the map sees the
        // rows just installed.
        MapDataManager
                .mainActivity()
                .getMapFragment()
                .updatePlace(adpater.getListObject(), isResident,
                        this.textSearchString);
        // Button visibility follows canFetchMoreData for the category key, and its label is reset
        // to loadmore after any progress label set by fetchMoreData.
        if (this.placeData
                .canFetchMoreData(URLServiceConstant.PLACE_SEARCH_CATEGORY) == true) {
            MapDataManager.mainActivity().getMapFragment().getLoadMoreButton()
                    .setVisibility(View.VISIBLE);
            MapDataManager
                    .mainActivity()
                    .getMapFragment()
                    .getLoadMoreButton()
                    .setText(
                            this.getActivity().getString(
                                    R.string.loadmore));
        } else {
            MapDataManager.mainActivity().getMapFragment().getLoadMoreButton()
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Starts a category search. id must be numeric text naming a known category: parseInt throws
     * on other text, and category.getName() fails when no category matches. The category name
     * becomes the header label and the map's search label, and both search boxes are cleared so no
     * typed text remains.
     */
    @Override
    public void searchWithCateId(String id) {
        // Closes the map's slide panel only when the map fragment exists.
        if (MapDataManager.mainActivity().getMapFragment() != null) {
            MapDataManager.mainActivity().getMapFragment()
                    .slideDownAnimation(false);
        }

        // Recorded before the request is sent, so a load-more tap pages PLACE_SEARCH_CATEGORY.
        this.searchType = SearchType.Category;

        GAUtil.sendEvent("map", "Touch", "Search By Category",
                Integer.parseInt(id));
        Category category = MapDataManager.getMapDataManager()
                .getCategoryForId(id);
        this.textSearchString = category.getName();
        if (this.placeListHeader != null) {
            this.placeListHeader.getPlaceListTextView().setText(
                    category.getName());
        }
        this.isResident = false;
        if (this.placeData == null) {
            this.placeData = new PlaceData();
        }
        PlaceService.getPlaceService().add(
                this.placeData.searchPlaceWithCategoryRequest(id, this));

        if (Constant.IS_PHONE) {
            MapDataManager.mainActivity().getCustomActionBar()
                    .getBigSearchEdit().setText(this.getString(R.string.empty));
        }

        MapDataManager.mainActivity().getCustomActionBar().getSmallSearchEdit()
                .setText(this.getString(R.string.empty));
    }

    /**
     * Stores the result in projectData and leaves placeData untouched. The load-more check below
     * reads the project paging, key 303.
     */
    public void projectResidentRequestDidFetch(Request request) {
        // The adapter receives the current isResident value before the rows are set.
        adpater.setResident(isResident);

        ProjectData data = (ProjectData) request.getDataObject();
        this.projectData = data;

        if (MapDataManager.mainActivity().getScreenType() == ScreenType.CategoryScreen) {
            MapDataManager.mainActivity().hideCategory();
        } else if (MapDataManager.mainActivity().getScreenType() == ScreenType.AllCategoryScreen) {
            MapDataManager.mainActivity().hideAllCategory();
        }

        // Set data for List
        ArrayList<Object> listOfProject = projectData
                .getMoreObjects(URLServiceConstant.PROJECT_RESIDENT);
        // Same branching as the place callbacks, but on phones the list button is shown whenever
        // there are projects, without checking the map's right button.
        if (this.projectData
                .isFetchMoreData(URLServiceConstant.PROJECT_RESIDENT) == true) {
            if (this.projectData.getProjectObjects().size() > 0) {
                this.adpater.setListObject(listOfProject);
                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.VISIBLE);
                }
                showProccess(false);
            } else {
                this.adpater.setListObject(new ArrayList<Object>());
                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.GONE);
                }
            }

            if (Constant.IS_PHONE == false) {
                MapDataManager.mainActivity().showPlaceList();
            }

        } else {
            if (this.projectData.getProjectObjects().size() > 0) {
                this.adpater.getListObject().clear();
                this.adpater.setListObject(listOfProject);

                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.VISIBLE);
                }
            } else {
                this.adpater.getListObject().clear();
                this.adpater.setListObject(listOfProject);

                if (Constant.IS_PHONE) {
                    MapDataManager.mainActivity().getCustomActionBar()
                            .getListButton().setVisibility(View.GONE);
                }
            }

            if (Constant.IS_PHONE == false) {
                MapDataManager.mainActivity().showPlaceList();
            }

        }
        showProccess(false);

        if (this.projectData
                .canFetchMoreData(URLServiceConstant.PROJECT_RESIDENT) == true) {
            MapDataManager.mainActivity().getMapFragment().getLoadMoreButton()
                    .setVisibility(View.VISIBLE);
            MapDataManager
                    .mainActivity()
                    .getMapFragment()
                    .getLoadMoreButton()
                    .setText(
                            this.getActivity().getString(
                                    R.string.loadmore));
        } else {
            MapDataManager.mainActivity().getMapFragment().getLoadMoreButton()
                    .setVisibility(View.GONE);
        }

        // The map gets the adapter's list with the current isResident flag and search label.
        MapDataManager
                .mainActivity()
                .getMapFragment()
                .updatePlace(adpater.getListObject(), isResident,
                        this.textSearchString);
    }

    /**
     * Asks the stored data object for the next page, chosen by searchType and isResident. Text
     * with isResident uses projectData and PROJECT_RESIDENT, Text otherwise uses placeData and
     * PLACE_SEARCH, and Category uses placeData and PLACE_SEARCH_CATEGORY. If the chosen data
     * object is still null, nothing happens. For example, after searchWithCateId("12") the
     * Category case runs.
     */
    @Override
    public void fetchMoreData(HomeType homeType) {
        switch (this.searchType) {
        case Text:
            if (this.isResident) {
                if (this.projectData != null) {
                    // A true return shows the footer spinner and the progress label. A false
                    // return hides the spinner and restores the loadmore label, leaving the
                    // button's visibility unchanged.
                    if (this.projectData
                            .fetchMoreData(URLServiceConstant.PROJECT_RESIDENT)) {
                        showProccess(true);
                        MapDataManager
                                .mainActivity()
                                .getMapFragment()
                                .getLoadMoreButton()
                                .setText(
                                        this.getActivity().getString(
                                                R.string.load_more_progress));
                    } else {
                        showProccess(false);
                        MapDataManager
                                .mainActivity()
                                .getMapFragment()
                                .getLoadMoreButton()
                                .setText(
                                        this.getActivity().getString(
                                                R.string.loadmore));
                    }
                }
            } else {
                if (this.placeData != null) {
                    if (this.placeData.fetchMoreData(URLServiceConstant.PLACE_SEARCH)) {
                        showProccess(true);
                        MapDataManager
                                .mainActivity()
                                .getMapFragment()
                                .getLoadMoreButton()
                                .setText(
                                        this.getActivity().getString(
                                                R.string.load_more_progress));
                    } else {
                        showProccess(false);
                        MapDataManager
                                .mainActivity()
                                .getMapFragment()
                                .getLoadMoreButton()
                                .setText(
                                        this.getActivity().getString(
                                                R.string.loadmore));
                    }
                }
            }
            break;
        case Category:
            if (this.placeData != null) {
                if (this.placeData
                        .fetchMoreData(URLServiceConstant.PLACE_SEARCH_CATEGORY)) {
                    showProccess(true);
                    MapDataManager
                            .mainActivity()
                            .getMapFragment()
                            .getLoadMoreButton()
                            .setText(
                                    this.getActivity().getString(
                                            R.string.load_more_progress));
                } else {
                    showProccess(false);
                    MapDataManager
                            .mainActivity()
                            .getMapFragment()
                            .getLoadMoreButton()
                            .setText(
                                    this.getActivity().getString(
                                            R.string.loadmore));
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shows the footer progress bar for true. For false it hides the bar only when it is VISIBLE,
     * so an INVISIBLE bar stays INVISIBLE.
     */
    public void showProccess(boolean show) {
        LinearLayout linear = (LinearLayout) this.loadMoreView
                .findViewById(R.id.timlineProgressBar);
        if (show == true) {
            linear.setVisibility(View.VISIBLE);
        } else {
            if (linear.getVisibility() == View.VISIBLE) {
                linear.setVisibility(View.GONE);
            }
        }
    }
}
