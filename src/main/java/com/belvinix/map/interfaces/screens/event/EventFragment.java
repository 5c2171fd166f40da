/*
 * Shows the detail screen for one event inside the main activity. The event id is set before the
 * view exists, and onCreateView then calls fetchDataWithId. That method registers a fresh Event
 * with MapDataManager and queues its detail request on EventService, with this fragment as the
 * receiver. When eventDetailDidFetch gets the loaded Event, updateProjectLayout fills the header
 * image, address, intro text, photo grid and action bar menu, then the view scrolls back to the
 * top. goToPlace pushes the shared PlaceFragment for the event's first place and hides this screen
 * behind it.
 */
package com.belvinix.map.interfaces.screens.event;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.interfaces.common.photogridview.PhotoFragment;
import com.belvinix.map.interfaces.common.webview.WebFragment;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.interfaces.screens.place.PlaceFragment;
import com.belvinix.map.model.Event;
import com.belvinix.map.model.Media;
import com.belvinix.map.model.Place;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.EventService;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EventFragment extends MainFragment
{

	/**
	 * Read by onCreateView; a null or empty value skips the fetch, so it must be set before the
	 * view is created.
	 */
	private String eventId;
	/**
	 * Replaced by the loaded object in eventDetailDidFetch; the click listeners read this field at
	 * tap time, so they see the latest event.
	 */
	private Event event;

	private RelativeLayout eventImageLayout;
	private ImageView eventImage;
	private LinearLayout eventCoverLayout;
	private TextView eventTextView;

	private TextView eventIntroTitle, eventIntroContent;
	private TextView eventMore;

	/**
	 * Found in the activity's fragment manager rather than a child manager, which is why
	 * destroyFragment removes it through the activity.
	 */
	private PhotoFragment photoFragment;
	/**
	 * Only assigned from outside through setWebFragment; destroyWebViewFragment removes whatever
	 * was stored here.
	 */
	private WebFragment webFragment;
	private ScrollView scrollView;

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
		setmViewGroup(container);
		View v = inflater.inflate(R.layout.pmh_event_layout, null, true);

		eventImageLayout = (RelativeLayout) v.findViewById(R.id.event_image_layout);
		eventImage = (ImageView) v.findViewById(R.id.event_image);
		eventCoverLayout = (LinearLayout) v.findViewById(R.id.event_cover_background);
		eventTextView = (TextView) v.findViewById(R.id.event_text_view);

		eventIntroTitle = (TextView) v.findViewById(R.id.event_intro_title);
		eventIntroContent = (TextView) v.findViewById(R.id.event_intro_content);
		eventMore = (TextView) v.findViewById(R.id.event_more);

		// Looked up by id in the activity's support fragment manager, so it is found only when a
		// fragment with this id is attached there.
		photoFragment = (PhotoFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.event_photo);

		scrollView = (ScrollView) v.findViewById(R.id.event_scroll);

		// Without an id set beforehand the views stay empty until fetchDataWithId is called
		// directly.
		if (eventId != null && eventId.length() > 0) {
			fetchDataWithId(eventId);
		}

		// Keeps this instance and its fields across activity re-creation.
		setRetainInstance(true);
		return v;
	}

	public void destroyFragment() {
		if (getActivity() != null && photoFragment != null) {
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.remove(photoFragment);
			trans.commit();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reaches the support Fragment's private child fragment manager field by reflection
			// and sets it to null after the normal detach; a missing field or refused access is
			// rethrown as RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void fetchDataWithId(String id) {
		// Because the field is cleared first, the block below runs on every call, so each fetch
		// starts from a new Event holding only the id.
		event = null;
		if (event == null) {
			event = new Event();
			event.setId(id);

			// Registering it with MapDataManager before queueing makes it the shared current
			// event; the request built by fetchEventDetail(this) reports back to this fragment.
			MapDataManager.getMapDataManager().setEvent(event);
			EventService.getEventService().add(event.fetchEventDetail(this));
		}
	}

	public void eventDetailDidFetch(Request request) {
		// The request's data object replaces the placeholder Event built in fetchDataWithId.
		event = (Event) request.getDataObject();

		updateProjectLayout();

		// Scrolls a reused, retained screen back to the top so the new event is shown from its
		// start.
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, 0);
		}
	}

	// Fill data when fetch data success
	private void updateProjectLayout() {
		// Runs only from eventDetailDidFetch, so event is the loaded object here.
		GAUtil.sendScreenNameEvent("Event: " + event.getName());
		MapDataManager.mainActivity().setActionBarTitle(event.getName());

		// Image
		if (event.getImageBigDetail() != null) {
			CommonUtil.downAndloadImageUrl(event.getImageBigDetail().getUrl(), eventImage);
			eventImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (MapDataManager.mainActivity() != null) {
						GAUtil.sendEvent("event", "Touch", "Show Large Image", 4006L);
						// The full-image screen takes a list and a start index; here that is a
						// one-item list holding the big image, shown from index 0.
						ArrayList<Media> medias = new ArrayList<>();
						medias.add(event.getImageBigDetail());
						MapDataManager.mainActivity().loadFullImageScreen(medias, 0);
					}
				}
			});

			// With an image, tapping the cover overlay leads to the place; without one, the action
			// bar pin button takes that role.
			eventImageLayout.setVisibility(View.VISIBLE);
			eventCoverLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					GAUtil.sendEvent("event", "Touch", "Show Place", 4005L);
					goToPlace();
				}
			});
		}
		else {
			eventImageLayout.setVisibility(View.GONE);

			// With no image there is no cover to tap, so the shared action bar pin button is shown
			// and wired to goToPlace instead.
			MapDataManager.mainActivity().getCustomActionBar().getPinButton().setVisibility(View.VISIBLE);
			MapDataManager.mainActivity().getCustomActionBar().getPinButton().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					GAUtil.sendEvent("event", "Touch", "Show Place", 4005L);
					goToPlace();
				}
			});
		}

		// The address comes from the first place id only, and only when MapDataManager already
		// holds that place; otherwise the text keeps its previous value.
		if(event.getPlaceList().size() > 0) {
			Place place = MapDataManager.getMapDataManager().getPlaceForId(event.getPlaceList().get(0).toString());
			if(place != null) {
				eventTextView.setText(place.getAddress());
			}
		}

		eventIntroTitle.setText(event.getName());

		// Null or empty content hides both the intro text and the more link.
		if (event.getContent() != null && event.getContent().length() > 0) {
			eventIntroContent.setVisibility(View.VISIBLE);
			eventMore.setVisibility(View.VISIBLE);

			eventIntroContent.setText(event.getContent());

			eventMore.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Opens the event's website, not its content, in the web view, passing this
					// fragment along.
					MapDataManager.mainActivity().pushToWebView(event.getWebsite(), EventFragment.this);
				}
			});
		}
		else {
			eventMore.setVisibility(View.GONE);
			eventIntroContent.setVisibility(View.GONE);
		}

		photoFragment.updatePhotoView(event.getListOfPhoto());

		// Popup item positions differ by device: on phones item 0 is the call entry, item 1 is
		// always hidden and item 2 is email; elsewhere item 0 is the email entry. For example, a
		// phone event with telephone "123" and an empty email shows only "Call: 123".
		if (Constant.IS_PHONE) {
			// Expects non-null strings from getTelephone and getEmail; an empty string hides the
			// matching entry.
			if (event.getTelephone().length() > 0) {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(true);
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setTitle("Call: " + event.getTelephone());
			}
			else {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(false);
			}

			MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(1).setVisible(false);

			if (event.getEmail().length() > 0) {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(2).setVisible(true);
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(2).setTitle("Email: " + event.getEmail());
			}
			else {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(2).setVisible(false);
			}
		}
		else {
			if (event.getEmail().length() > 0) {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(true);
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setTitle("Email: " + event.getEmail());
			}
			else {
				MapDataManager.mainActivity().getCustomActionBar().getPopupMenu().getMenu().getItem(0).setVisible(false);
			}
		}
	}

	// Show Place Fragment
	public void goToPlace() {
		// One PlaceFragment is shared through the main activity; it is created and stored there
		// only on first use.
		PlaceFragment placeFragment = MapDataManager.mainActivity().getPlaceFragment();
		if (placeFragment == null) {
			placeFragment = new PlaceFragment();
			MapDataManager.mainActivity().setPlaceFragment(placeFragment);
		}

		// Set even when the event has no place, in which case nothing else happens below.
		MapDataManager.mainActivity().getPlaceFragment().setScreenType(Constant.ScreenType.EventScreen);

		if (event.getPlaceList().size() > 0) {
			Place place = MapDataManager.getMapDataManager().getPlaceForId(event.getPlaceList().get(0));

			placeFragment.setPlace(place);
			placeFragment.setProject(null);
			placeFragment.setHomeType(Constant.HomeType.Event);

			// Adds the place screen over home_main and hides this one in the same transaction, so
			// this fragment stays in the manager with its views.
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			trans.add(R.id.home_main, placeFragment);

			trans.hide(this);
			trans.commit();

			// The action bar and screen type switch only once the transaction has been committed.
			MapDataManager.mainActivity().showAcionBar(Constant.ScreenType.PlaceScreen);
			MapDataManager.mainActivity().setScreenType(Constant.ScreenType.PlaceScreen);
		}
	}

	public void destroyWebViewFragment() {
		if (getActivity() != null) {
			// Removes the fragment stored through setWebFragment using the activity's manager.
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.remove(webFragment);
			trans.commit();
		}
	}

	// ==== getter, setter
	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public WebFragment getWebFragment() {
		return webFragment;
	}

	public void setWebFragment(WebFragment webFragment) {
		this.webFragment = webFragment;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
}
