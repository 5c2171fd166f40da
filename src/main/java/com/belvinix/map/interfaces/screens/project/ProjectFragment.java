/*
 * Shows one project's detail screen with three tabs (introduction, photos, video), each backed by
 * a child fragment that is switched by hiding and showing it in the activity's support fragment
 * manager. A product id set through setProductId before the view is created makes onCreateView
 * call fetchDataWithId. That method registers a bare Project with MapDataManager and queues its
 * detail request on ProjectService. projectDetailDidFetch takes the finished Request, stores its
 * Project, and updateProjectLayout copies that project into the header image, address, tab
 * fragments, action bar title and popup menu. goToPlace pushes the shared PlaceFragment for the
 * current project over this screen.
 */
package com.belvinix.map.interfaces.screens.project;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.interfaces.common.intro.IntroFragment;
import com.belvinix.map.interfaces.common.intro.PhotoProjectFragment;
import com.belvinix.map.interfaces.common.intro.VideoFragment;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.interfaces.screens.place.PlaceFragment;
import com.belvinix.map.model.Media;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The three tab fragments are not created here; they are looked up by id in the activity's
 * fragment manager, so they must already exist there when onCreateView runs.
 */
public class ProjectFragment extends MainFragment {
	private Button instroButton;
	private Button photoButton;
	private Button videoButton;
	private IntroFragment introFragment;
	private PhotoProjectFragment photoFragment;
	private VideoFragment videoFragment;
	private ImageView projectImage;
	private RelativeLayout imageLayout;
	private LinearLayout pinLayout;
	private TextView addressTextView;
	private ScrollView scrollView;

	/**
	 * Read only in onCreateView, so it must be set before the view is created; a null or empty id
	 * skips the fetch.
	 */
	private String productId;
	/**
	 * The click listeners in updateProjectLayout read this field when clicked, so they always act
	 * on the latest fetched project, not the one present when they were bound.
	 */
	private Project project;
	private String titleStr;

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
		// With a null root, the inflated view's layout params come only from the XML, and
		// attachToRoot has no effect.
		View v = inflater.inflate(R.layout.pmh_project_layout, null, true);
		instroButton = (Button) v.findViewById(R.id.proj_intro_button);
		CommonUtil.changeButtonBoldText(instroButton,
				getString(R.string.proj_introduction));
		// The introduction tab starts selected, which matches the transaction below that hides
		// photos and video.
		instroButton.setSelected(true);
		photoButton = (Button) v.findViewById(R.id.proj_photo_button);
		videoButton = (Button) v.findViewById(R.id.proj_video_button);

		// The lookups use the activity's manager, not this fragment's child manager, and the casts
		// throw ClassCastException if another fragment type sits at these ids.
		introFragment = (IntroFragment) getActivity().getSupportFragmentManager().findFragmentById(
				R.id.proj_intro);
		photoFragment = (PhotoProjectFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.proj_photo_fragment);
		videoFragment = (VideoFragment) getActivity().getSupportFragmentManager().findFragmentById(
				R.id.proj_video_fragment);
		projectImage = (ImageView) v.findViewById(R.id.proj_image);
		imageLayout = (RelativeLayout) v.findViewById(R.id.proj_layout);
		pinLayout = (LinearLayout) v.findViewById(R.id.proj_cover_background);
		addressTextView = (TextView) v.findViewById(R.id.proj_text_view);
		scrollView = (ScrollView) v.findViewById(R.id.project_scroll);

		FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
		trans.hide(photoFragment);
		trans.hide(videoFragment);

		trans.commit();
		instroButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				instroButtonOnClick(v);
			}
		});

		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoButtonOnClick(v);

			}
		});

		videoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoButtonOnClick(v);
			}
		});

		// A fetch starts only for a non-empty id; otherwise the view stays empty until
		// fetchDataWithId is called directly.
		if (productId != null && productId.length() > 0) {
			fetchDataWithId(productId);
		}

		// Keeps this instance across configuration changes, so its fields, including project and
		// productId, survive; it is set again each time a view is created.
		setRetainInstance(true);
		return v;
	}

	/**
	 * Of the three tab states, only the introduction one is acted on here; photo and video content
	 * is filled in updateProjectLayout regardless of which tab is selected.
	 */
	public void updateProject(Project project) {
		if (instroButton.isSelected()) {
			introFragment.updateIntro(project);
		} else if (photoButton.isSelected()) {

		} else if (videoButton.isSelected()) {

		}
	}

	public void destroyFragment() {
		// Nothing is removed unless the intro and photo fragments were found and the fragment is
		// still attached; intro and photo get destroyFragment before removal, video is only
		// removed.
		if (introFragment != null && photoFragment != null && (getActivity() != null)) {
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			introFragment.destroyFragment();
			trans.remove(introFragment);
			photoFragment.destroyFragment();
			trans.remove(photoFragment);
			trans.remove(videoFragment);
			trans.commit();
		}
	}

	/**
	 * Each tab handler follows the same pattern: it logs an analytics event (values 3001 to 3003),
	 * sets exactly one button selected, and bolds that button's label. It then runs one
	 * transaction that shows that tab's fragment and hides the other two. updateProject reads the
	 * selected flags.
	 */
	protected void videoButtonOnClick(View v) {
		GAUtil.sendEvent("project", "Touch", "Show Video Tab", 3003L);
		instroButton.setSelected(false);
		photoButton.setSelected(false);
		videoButton.setSelected(true);
		CommonUtil.changeButtonNormalText(instroButton,
				getString(R.string.proj_introduction));
		CommonUtil.changeButtonNormalText(photoButton,
				getString(R.string.proj_photo));
		CommonUtil.changeButtonBoldText(videoButton,
				getString(R.string.proj_video));
		// Skips the transaction when detached, since getActivity() would then be null; the button
		// states above are still updated.
		if (getActivity() != null) {
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.hide(photoFragment);
			trans.hide(introFragment);
			trans.show(videoFragment);
			trans.commit();
		}
	}

	protected void photoButtonOnClick(View v) {
		GAUtil.sendEvent("project", "Touch", "Show Photo Tab", 3002L);
		instroButton.setSelected(false);
		photoButton.setSelected(true);
		videoButton.setSelected(false);
		CommonUtil.changeButtonNormalText(instroButton,
				getString(R.string.proj_introduction));
		CommonUtil.changeButtonBoldText(photoButton,
				getString(R.string.proj_photo));
		CommonUtil.changeButtonNormalText(videoButton,
				getString(R.string.proj_video));
		if (getActivity() != null) {
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.show(photoFragment);
			trans.hide(introFragment);
			trans.hide(videoFragment);
			trans.commit();
		}
	}

	protected void instroButtonOnClick(View v) {
		GAUtil.sendEvent("project", "Touch", "Show Introduction Tab", 3001L);
		instroButton.setSelected(true);
		photoButton.setSelected(false);
		videoButton.setSelected(false);
		CommonUtil.changeButtonBoldText(instroButton,
				getString(R.string.proj_introduction));
		CommonUtil.changeButtonNormalText(photoButton,
				getString(R.string.proj_photo));
		CommonUtil.changeButtonNormalText(videoButton,
				getString(R.string.proj_video));
		if (getActivity() != null) {
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.show(introFragment);
			trans.hide(photoFragment);
			trans.hide(videoFragment);
			trans.commit();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// clear the support library's child fragment manager so it is recreated on the next attach
		try {
			// The field is private to the support Fragment class, so it is reached by reflection;
			// if it is absent, the NoSuchFieldException is rethrown unchecked and the detach
			// fails.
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

	public void fetchDataWithId(String id) {
		// Each call drops the current project and registers a fresh Project that carries only the
		// id as MapDataManager's current project. The request built by fetchProjectDetail(this) is
		// then queued on ProjectService.
		project = null;
		if (project == null) {
			project = new Project();
			project.setId(id);
			MapDataManager.getMapDataManager().setProject(project);
			ProjectService.getProjectService().add(project.fetchProjectDetail(this));
		}
	}

	public void projectDetailDidFetch(Request request) {
		// The request's data object is cast to Project, replacing the id-only placeholder from
		// fetchDataWithId.
		project = (Project) request.getDataObject();
		// show project info
		updateProjectLayout();
		if (scrollView != null) {
			// Returns to the top so a newly loaded project does not open at the previous scroll
			// offset.
			scrollView.smoothScrollTo(0, 0);
		}
	}

	/**
	 * This method needs a non-null project and a created view, because it dereferences both
	 * without checks.
	 */
	public void updateProjectLayout() {
		updateProject(project);		
		GAUtil.sendScreenNameEvent("Project: "+project.getTopTitle());
		MapDataManager.mainActivity().setActionBarTitle(project.getTopTitle());
		// image
		photoFragment.destroyFragment();
		photoFragment.updateListOfPhoto(project);
		// With a large image, the header is shown; tapping the image opens the full-image screen
		// with a one-item list at index 0, and the pin layout leads to the place. Without one, the
		// header is hidden and the action bar's pin button becomes the route to the place.
		if (project.getImageBigDetail() != null) {

			CommonUtil.downAndloadImageUrl(project.getImageBigDetail().getUrl(), projectImage);
			projectImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MapDataManager.mainActivity() != null) {
						GAUtil.sendEvent("project", "Touch", "Show Large Image", 3010L);
						ArrayList<Media> medias = new ArrayList<Media>();
						medias.add(project.getImageBigDetail());
						MapDataManager.mainActivity().loadFullImageScreen(medias, 0);
					}
				}
			});
			imageLayout.setVisibility(View.VISIBLE);
			pinLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Integer.parseInt throws NumberFormatException if the project id is not a
					// plain integer, for example "12a".
					GAUtil.sendEvent("project", "Touch", "Show Place", Integer.parseInt(project.getId()));
					goToPlace();
				}
			});
		} else {
			imageLayout.setVisibility(View.GONE);
			MapDataManager.mainActivity().getCustomActionBar().getPinButton().setVisibility(View.VISIBLE);
			MapDataManager.mainActivity().getCustomActionBar().getPinButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GAUtil.sendEvent("project", "Touch", "Show Place", Integer.parseInt(project.getId()));
					goToPlace();
				}
			});
		}
		addressTextView.setText(project.getAddress());

		videoFragment.setListObject(project);

		// The popup menu slots differ by layout. On phones, item 0 is the call entry, item 1 is
		// hidden and item 2 is the email entry. Otherwise, item 0 is the email entry. An empty
		// telephone or email string hides its item.
		if (Constant.IS_PHONE) {
			if (project.getTelephone().length() > 0) {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(true);
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setTitle("Call: " + project.getTelephone());
			} else {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(false);
			}

			MapDataManager.mainActivity().getCustomActionBar().getPopupMenu()
					.getMenu().getItem(1).setVisible(false);

			if (project.getEmail().length() > 0) {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(2).setVisible(true);
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(2).setTitle("Email: " + project.getEmail());
			} else {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(2).setVisible(false);
			}

		} else {
			if (project.getEmail().length() > 0) {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(true);
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setTitle("Email: " + project.getEmail());
			} else {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(false);
			}
		}

	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Reuses the activity's shared PlaceFragment, creating and registering one only if none
	 * exists. It gives it this project with no place and the Project home type.
	 */
	public void goToPlace() {
		PlaceFragment placeFragment = MapDataManager.mainActivity().getPlaceFragment();
		if (placeFragment == null) {
			placeFragment = new PlaceFragment();
			MapDataManager.mainActivity().setPlaceFragment(placeFragment);
		}
		placeFragment.setProject(project);
		placeFragment.setPlace(null);
		placeFragment.setHomeType(Constant.HomeType.Project);
		if (getActivity() != null) {
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			trans.add(R.id.home_main, placeFragment);
			// This fragment is hidden rather than removed, so its views and project remain for
			// when the place screen is closed.
			trans.hide(this);
			trans.commit();
		}
		// Reads back the fragment registered above. The screen type and action bar are updated
		// even when the transaction was skipped because the fragment is detached.
		MapDataManager.mainActivity().getPlaceFragment().setScreenType(Constant.ScreenType.ProjectScreen);
		MapDataManager.mainActivity().showAcionBar(Constant.ScreenType.PlaceScreen);
		MapDataManager.mainActivity().setScreenType(Constant.ScreenType.PlaceScreen);
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
