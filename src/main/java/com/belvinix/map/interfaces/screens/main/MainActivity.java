/*
 * Hosts the app's screens as fragments inside one activity and switches among them with
 * FragmentTransactions, keeping the visible screen in the screenType field and the custom action
 * bar in step through showAcionBar. Navigation methods mostly follow one pattern: add, show, hide
 * or remove fragments in a single transaction, commit it, then call setScreenType and
 * showAcionBar. backPressed and homeButtonOnClick read screenType, plus the screen type that
 * overlay fragments stored when they were opened, to decide what to tear down and what to reveal.
 * Phone and tablet layouts differ throughout by Constant.IS_PHONE, which onCreate reads from the
 * portrait_only resource before any fragment is set up. Start-up extras can set the language and
 * open a project or event, call-state and location listeners feed an app relaunch and
 * MapDataManager, and changeLang restarts the app from SplashActivity.
 */
package com.belvinix.map.interfaces.screens.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.util.Constant.Language;
import com.belvinix.map.interfaces.common.actionbar.CustomActionBar;
import com.belvinix.map.interfaces.common.actionbar.OnCustomBarSelectedListener;
import com.belvinix.map.interfaces.common.categorieslistview.CategoriesListViewFragment;
import com.belvinix.map.interfaces.common.webview.WebFragment;
import com.belvinix.map.interfaces.screens.about.AboutFragment;
import com.belvinix.map.interfaces.screens.contact.ContactFragment;
import com.belvinix.map.interfaces.screens.event.EventFragment;
import com.belvinix.map.interfaces.screens.home.HomeFragment;
import com.belvinix.map.interfaces.screens.image.ImageFragment;
import com.belvinix.map.interfaces.screens.map.MapFragment;
import com.belvinix.map.interfaces.screens.place.PlaceFragment;
import com.belvinix.map.interfaces.screens.place.PlaceMapFragment;
import com.belvinix.map.interfaces.screens.placelist.PlaceListFragment;
import com.belvinix.map.interfaces.screens.project.ProjectFragment;
import com.belvinix.map.interfaces.screens.splash.SplashActivity;
import com.belvinix.map.model.Media;
import com.belvinix.map.model.Place;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.AppUtil;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.ContactType;
import com.belvinix.map.util.Constant.HomeType;
import com.belvinix.map.util.Constant.ScreenType;
import com.belvinix.map.util.GAUtil;
import com.belvinix.map.util.SizeUtil;
import com.belvinix.map.util.UILApplication;
import com.talretra.map.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the listener for the custom action bar, registered in onCreate through setmListener, and
 * for network location updates requested in onCreate and removed in onDestroy.
 */
public class MainActivity extends FragmentActivity implements OnCustomBarSelectedListener, LocationListener {

    /**
     * Support fragment manager, set in onCreate before initPhone or initTablet use it; several
     * methods call getSupportFragmentManager directly instead, which returns the same manager for
     * this activity.
     */
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private MapFragment mapFragment;
    /**
     * Category list in the side bar: taken from the tablet layout as home_side_bar, or created in
     * code on phone and stacked in home_main. Its listener is pointed at placeListFragment so
     * category picks feed the place list.
     */
    private CategoriesListViewFragment categoriesFragment;
    /**
     * Found in the tablet layout as home_place_list. On phone this class assigns it only through
     * setPlaceListFragment, so it stays null until that setter is called, and
     * showListActionButton() reads it.
     */
    private PlaceListFragment placeListFragment;
    private CustomActionBar customActionBar;
    private ProjectFragment projectFragment;
    private AboutFragment aboutFragment;
    /**
     * Second category list used only for the all-categories screen; it is created lazily without a
     * header and is added and removed on each visit, unlike categoriesFragment which stays added
     * for the activity's life.
     */
    private CategoriesListViewFragment allCategoriesFragment;
    private PlaceFragment placeFragment;
    private ImageFragment imageFragment;
    private ContactFragment contactFragment;
    private EventFragment eventFragment;
    /**
     * The screen currently shown; navigation methods write it after building their transaction,
     * and backPressed, homeButtonOnClick and the push methods branch on it. It starts as
     * MainScreen.
     */
    private ScreenType screenType = ScreenType.MainScreen;
    /**
     * Whether the detail opened from a home list item is a project or an event; backPressed uses
     * it, not screenType, to choose which of the two fragments to remove.
     */
    private HomeType homeType;
    /**
     * Set by changeLang just before finish so onDestroy does not clear MapDataManager a second
     * time after changeLang already did.
     */
    private boolean isChangeLanguage = false;
    /**
     * Kept in a field so onDestroy can unregister the same listener instance it registered in
     * onCreate.
     */
    private PhoneCallListener phoneListener;
    /**
     * Created lazily in pushToWebView and reused; it stores the screen it covered so backPressed
     * knows which fragment to show again.
     */
    private WebFragment webFragment;
    /**
     * Created lazily in pushToPlaceMap and reused; removed by backPressed, homeButtonOnClick or
     * rightHomeButtonOnClick when leaving PlaceMap.
     */
    private PlaceMapFragment placeMapFragment;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three static appActivity fields in different packages and MapDataManager get this
        // activity before anything else runs; backPressed later reaches the action bar through
        // MapDataManager.mainActivity().
        AppUtil.appActivity = this;
        uk.co.senab.actionbarpulltorefresh.library.AppUtil.appActivity = this;
        GAUtil.startActivity(this);
        GAUtil.sendScreenNameEvent("Home");
        MapDataManager.getMapDataManager().setMainActivity(this);
        com.belvinix.framework.map.util.AppUtil.appActivity = this;
        // requestWindowFeature must come before setContentView, because Android refuses window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_layout);
        UILApplication
        .initImageLoader(this);
        // Call-state changes are watched for the activity's whole life; after a call ends
        // PhoneCallListener relaunches the app, and onDestroy stops the listening with
        // LISTEN_NONE.
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Locations reach MapDataManager.getCurrentLocation through onLocationChanged. Asking for
        // a provider the device lacks would throw.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // A minimum time of 0 and a minimum distance of 0 ask for updates as often as the
            // network provider delivers them.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }

        // The bar is inflated by main_layout, so this lookup depends on setContentView above;
        // registering this activity routes the bar's button callbacks to the handlers below.
        customActionBar = (CustomActionBar) findViewById(R.id.home_bar);
        customActionBar.setmListener(this);
        // IS_PHONE is a static value read from a boolean resource, so it follows the device's
        // resource qualifiers; it has to be set here, before initPhone, initTablet and the first
        // showAcionBar call, which all branch on it.
        Constant.IS_PHONE = getResources().getBoolean(R.bool.portrait_only);
        // Home and map fragments are created before the init methods, which add both of them to
        // home_main.
        homeFragment = new HomeFragment();
        mapFragment = new MapFragment();
        
        fragmentManager = getSupportFragmentManager();
        setScreenType(ScreenType.MainScreen);

        // Phone locks portrait and builds the category list in code; tablet locks landscape and
        // takes the side panes from its layout.
        if (Constant.IS_PHONE) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			initPhone();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			initTablet();
		}
        // Extras are optional; when there are none, start-up ends with the layout set up above.
        Bundle extras = getIntent().getExtras(); 
        if (extras !=null) {
            String langString = extras.getString("Language");
            // Any non-empty code other than "en" selects Vietnamese, so "en" gives English while
            // "vi" or "fr" both give Vietnamese. A missing or empty value leaves the language
            // unchanged.
            if(langString !=null && langString.length()>0){
                if(langString.equals("en")){
                    LanguageService.getLanguageService().setLanguage(Language.English);
                }else{
                    LanguageService.getLanguageService().setLanguage(Language.Vietnamese);
                }
            }
            String notificationId = extras.getString("Notification");
            // Any non-empty Notification value cancels the notification with id 1; the value's
            // content is not read further.
            if (notificationId!=null && notificationId.length()>0) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
            }
            final String notiMessage = extras.getString("Notification_Message");
            final String notiScreen = extras.getString("Notification_Screen");
            final String notiId = extras.getString("Notification_Id");
            // With a message the user is asked first: the negative button, labelled with
            // language_yes, navigates, and the positive one, labelled language_no, only dismisses.
            // Without a message navigation runs at once; pushToScreen ignores a null or empty
            // screen or id, so a launch without those extras does nothing here.
            if (notiMessage !=null && notiMessage.length()>0) {
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setMessage(notiMessage)
    			.setNegativeButton(R.string.language_yes, new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int which) {
    			        	   pushToScreen(notiScreen, notiId);
    			               dialog.cancel();
    			           }
    			       })
    			       .setPositiveButton(R.string.language_no, new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int which) {
    			               dialog.cancel();
    			           }
    			});
    			builder.create();
    			builder.show();
			} else {
				pushToScreen(notiScreen, notiId);
			}
            
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
// Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
	/**
	 * Same confirm-then-navigate flow as in onCreate, with the navigating button labelled
	 * language_show. The argument order is message, screen, id, while the two-argument overload
	 * takes screen, id, so a call with two strings always resolves to the overload and never shows
	 * a dialog.
	 */
	public void pushToScreen(final String message, final String screen, final String id) {
		if (message !=null && message.length()>0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message)
			.setNegativeButton(R.string.language_show, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
			        	   MainActivity.this.pushToScreen(screen, id);
			               dialog.cancel();
			           }
			       })
			       .setPositiveButton(R.string.language_no, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
			               dialog.cancel();
			           }
			});
			builder.create();
			builder.show();
		} else {
			MainActivity.this.pushToScreen(screen, id);
		}
    }
    
    public void pushToScreen(String screen, String id) {
    	// Both screen and id must be non-empty. screen "1" opens project id and "2" event id.
    	// Any other screen does nothing.
    	if (screen !=null && screen.length()>0 && id!=null && id.length()>0) {
			if (screen.equals("1")) {
				// Example: screen "1" with id "42" opens project 42 through
				// onListItemProductClicked; on phone that method parses the id with
				// Integer.parseInt, so a non-numeric id throws NumberFormatException there.
				onListItemProductClicked(HomeType.Project, id);
			} else if (screen.equals("2")) {
				onListItemProductClicked(HomeType.Event, id);
			}
		}
    }

    // Tablet
    private void initTablet() {
        // Home and map share the home_main container; both are added and the map hidden in one
        // transaction, so only home is drawn at start.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.home_main, homeFragment, HomeFragment.class.getSimpleName());
        ft.add(R.id.home_main, mapFragment, MapFragment.class.getSimpleName());
        ft.hide(mapFragment);
        ft.commit();

        // These two panes are declared in the tablet layout, so they are looked up rather than
        // created; findFragmentById returns null when the layout has no such fragment.
        placeListFragment = (PlaceListFragment) fragmentManager
                .findFragmentById(R.id.home_place_list);
        categoriesFragment = (CategoriesListViewFragment) fragmentManager
                .findFragmentById(R.id.home_side_bar);
        // Category selections in the side bar are forwarded to the place list pane.
        categoriesFragment.setmListener(placeListFragment);
        // The place list pane starts hidden, so the side bar shows categories until
        // smallSearchEditOnClick, a search or showPlaceList swaps them.
        if (placeListFragment != null) {
            FragmentTransaction ft1 = fragmentManager.beginTransaction();
            ft1.hide(placeListFragment);
            ft1.commit();
        }
        showAcionBar(ScreenType.MainScreen);
        setScreenType(ScreenType.MainScreen);

    }

    // Phone
    private void initPhone() {
        // On phone the three fragments stack in home_main with only home visible;
        // smallSearchEditOnClick later reveals categories and hideCategory reveals the map.
        categoriesFragment = new CategoriesListViewFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.home_main, homeFragment, HomeFragment.class.getSimpleName());
        ft.add(R.id.home_main, mapFragment, MapFragment.class.getSimpleName());
        ft.add(R.id.home_main, categoriesFragment,
                CategoriesListViewFragment.class.getSimpleName());
        ft.hide(mapFragment);
        ft.hide(categoriesFragment);
        ft.commit();
        showAcionBar(ScreenType.MainScreen);
        setScreenType(ScreenType.MainScreen);
    }

    @Override
    public void mapButtonOnClick(View v) {
        GAUtil.sendEvent("home", "Touch", "Show Map", 1001);
        GAUtil.sendScreenNameEvent("Search Map");
        hideCategory();
    }

    /**
     * Leaves home for the map. Home's view group is disabled first and enabled again by the
     * Handler below after 1000 ms, so taps made while the fragments switch do not reach home.
     */
    public void hideCategory() {
        GAUtil.sendScreenNameEvent("Search Map");
        homeFragment.enableDisableViewGroup(homeFragment.getmViewGroup(), false);
        if (Constant.IS_PHONE) {
            if (mapFragment == null) {
                mapFragment = new MapFragment();
            }
            // Home and categories are hidden and the map shown in one commit, so the category list
            // cannot stay on top of the map on phone.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(homeFragment);
            transaction.hide(categoriesFragment);
            transaction.show(mapFragment);
            transaction.commit();
            showAcionBar(ScreenType.MapScreen);
            // The map opens with its place list collapsed; showListActionButton then shows the
            // list button only when placeListFragment holds places, and the right map button is
            // hidden.
            mapFragment.hidePlaceListFragment();
            showListActionButton();
            customActionBar.getMapRightButton().setVisibility(View.GONE);
            // The keyboard may still be up from the big search field of the category screen; it is
            // hidden through that field's window token and the field loses focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(customActionBar.getBigSearchEdit().getWindowToken(), 0);
            customActionBar.getBigSearchEdit().clearFocus();
            setScreenType(ScreenType.MapScreen);
        } else {

            // On tablet the side panes stay as they are; only home and map swap inside home_main.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(homeFragment);
            transaction.show(mapFragment);
            transaction.commit();
            showAcionBar(ScreenType.MapScreen);
            setScreenType(ScreenType.MapScreen);
        }

        // The Handler is created on the UI thread here, so the runnable also runs there after 1000
        // ms; it enables home again whether or not home is visible by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                homeFragment.enableDisableViewGroup(homeFragment.getmViewGroup(), true);
            }
        }, 1000);
    }

    @Override
    public void optionCallButtonOnClick(String number) {
        CommonUtil.callTelephone(this, number, screenType);
    }

    @Override
    public void optionEmailButtonOnClick(String address) {
        CommonUtil.sendMail(this, address, "", screenType);
    }

    /**
     * Opens the contact form over the current screen. The screen being left is stored in
     * contactFragment before screenType becomes ContactScreen, which is how backPressed and
     * homeButtonOnClick later know what to reveal.
     */
    @Override
    public void optionContactButtonOnClick(int index) {
        if (screenType == ScreenType.MainScreen) {
        	GAUtil.sendEvent("home", "Touch", "Contact", 1004);
        } else if (screenType == ScreenType.ProjectScreen) {
            GAUtil.sendEvent("project", "Touch", "Contact", 3006);
        } else if (screenType == ScreenType.EventScreen) {
            GAUtil.sendEvent("event", "Touch", "Contact", 4003);
        }
        GAUtil.sendScreenNameEvent("Contact");
        if (contactFragment == null) {
            contactFragment = new ContactFragment();
        }
        contactFragment.setScreenType(screenType);
        setActionBarTitle(getResources().getString(R.string.contact));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.add(R.id.home_main, contactFragment);
        // The contact type follows the screen being left: Email from home, Request from a project
        // or event, and on a place screen Request for index 0 and Feedback for any other index.
        // The covered fragment is hidden, not removed, so it keeps its state under the form.
        switch (screenType) {
            case MainScreen:
                contactFragment.setContactType(ContactType.Email);
                transaction.hide(homeFragment);
                break;
            case ProjectScreen:
                contactFragment.setContactType(ContactType.Request);
                transaction.hide(projectFragment);
                break;
            case PlaceScreen:
                if (index == 0) {
                    contactFragment.setContactType(ContactType.Request);
                    GAUtil.sendEvent("place", "Touch", "Contact", 5006);
                }else{
                    contactFragment.setContactType(ContactType.Feedback);
                    GAUtil.sendEvent("place", "Touch", "Feedback", 5006);
                }
                transaction.hide(placeFragment);
                break;
            case EventScreen:
                contactFragment.setContactType(ContactType.Request);
                transaction.hide(eventFragment);
            default:
                break;
        }
        transaction.commit();
        showAcionBar(ScreenType.ContactScreen);
        setScreenType(ScreenType.ContactScreen);

    }

    @Override
    public void listButtonOnClick(View v) {
        GAUtil.sendEvent("map", "Touch", "Show List", 2002);
        // Expands the map's place list and swaps the list button for the right map button;
        // rightMapButtonOnClick uses that button to collapse the list again through
        // hideAllCategory.
        mapFragment.showPlaceListFragment();
        customActionBar.getListButton().setVisibility(View.GONE);
        customActionBar.getMapRightButton().setVisibility(View.VISIBLE);

    }

    /**
     * Returns to home from whatever screen screenType names. On tablet, project, event, place,
     * contact and place-map fragments sit over home rather than replacing it, so they are
     * destroyed and removed here.
     */
    @Override
    public void homeButtonOnClick(View v) {
        GAUtil.sendScreenNameEvent("Home");
        // On phone showAcionBar shows the home button only for MapScreen and AllCategoryScreen, so
        // these are the two cases handled in this branch.
        if (Constant.IS_PHONE) {
            if (screenType == ScreenType.AllCategoryScreen) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The all-categories list is added again on each visit by allCategoryOnClick, so
                // it is removed here rather than hidden.
                transaction.remove(allCategoriesFragment);
                transaction.hide(mapFragment);
                transaction.show(homeFragment);
                transaction.commit();
                showAcionBar(ScreenType.MainScreen);
                setScreenType(ScreenType.MainScreen);

            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(mapFragment);
                transaction.show(homeFragment);
                transaction.commit();
                showAcionBar(ScreenType.MainScreen);
                setScreenType(ScreenType.MainScreen);

            }
        } else {
            // The place fragment's screen type is the one passed to pushToProject or pushToPlace,
            // naming where the place was opened from; a place opened from a project or event
            // screen also removes that fragment. After the switch the place itself is always
            // destroyed and removed.
            if (screenType == ScreenType.PlaceScreen) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                switch (placeFragment.getScreenType()) {
                    case NoScreenType:
                        trans.hide(mapFragment);
                        trans.show(homeFragment);
                        break;

                    case ProjectScreen:
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                        trans.hide(mapFragment);
                        trans.show(homeFragment);
                        break;

                    case EventScreen:
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                        trans.hide(mapFragment);
                        trans.show(homeFragment);
                        break;
                    default:
                        break;
                }
                placeFragment.destroyFragment();
                trans.remove(placeFragment);
                trans.commit();
                setScreenType(ScreenType.MainScreen);
                showAcionBar(ScreenType.MainScreen);
            } else if (screenType == ScreenType.ProjectScreen) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                projectFragment.destroyFragment();
                trans.remove(projectFragment);
                trans.hide(mapFragment);
                trans.show(homeFragment);
                trans.commit();
                setScreenType(ScreenType.MainScreen);
                showAcionBar(ScreenType.MainScreen);
            } else if (screenType == ScreenType.EventScreen) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                eventFragment.destroyFragment();
                trans.remove(eventFragment);
                trans.hide(mapFragment);
                trans.show(homeFragment);
                trans.commit();
                setScreenType(ScreenType.MainScreen);
                showAcionBar(ScreenType.MainScreen);
            }else if (screenType == ScreenType.ContactScreen) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                // The contact fragment's screen type names the screen it covered; MainScreen,
                // PlaceScreen and anything else fall to default, which just brings home back over
                // the map.
                switch (contactFragment.getScreenType()) {
                    case NoScreenType:
                        trans.hide(mapFragment);
                        trans.show(homeFragment);
                        break;

                case ProjectScreen:
                    projectFragment.destroyFragment();
                    trans.remove(projectFragment);
                    trans.hide(mapFragment);
                    trans.show(homeFragment);
                    break;

                case EventScreen:
                    eventFragment.destroyFragment();
                    trans.remove(eventFragment);
                    trans.hide(mapFragment);
                    trans.show(homeFragment);
                    break;

                default:
                    trans.hide(mapFragment);
                    trans.show(homeFragment);
                    break;
                }
                contactFragment.destroyFragment();
                trans.remove(contactFragment);
                trans.commit();
                setScreenType(ScreenType.MainScreen);
                showAcionBar(ScreenType.MainScreen);
            }else if (screenType == ScreenType.PlaceMap) {
                // The place map sits over a place that may itself sit over an event or project.
                // When the place holds a Place and an event fragment exists the event is torn
                // down, otherwise an existing project fragment is; then the place goes and home
                // replaces the map.
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.remove(placeMapFragment);
                if (placeFragment != null) {
                    if (placeFragment.getPlace() != null && eventFragment != null) {
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                    } else if (projectFragment != null) {
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                    }
                }
                placeFragment.destroyFragment();
                trans.remove(placeFragment);
                trans.hide(mapFragment);
                trans.show(homeFragment);
                trans.commit();
                setScreenType(ScreenType.MainScreen);
                showAcionBar(ScreenType.MainScreen);
            } else {
                // Remaining tablet screens, such as MapScreen and CategoryScreen, show home,
                // switch the side bar from place list back to categories, point categories at the
                // list again and clear the small search field when it exists.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(mapFragment);
                transaction.show(homeFragment);
                if (!Constant.IS_PHONE) {

                    transaction.hide(placeListFragment);
                    transaction.show(categoriesFragment);
                    categoriesFragment.setmListener(placeListFragment);
                    if (customActionBar.getSmallSearchEdit()!=null) {
						customActionBar.getSmallSearchEdit().setText(R.string.empty);
					}
                }
                transaction.commit();
                showAcionBar(ScreenType.MainScreen);
                setScreenType(ScreenType.MainScreen);
            }
        }

    }

    @Override
    public void optionLanguageOnClick(String language) {
		GAUtil.sendEvent("home", "Touch", "Change Language", 1005);
		
		if (language.equals("Vietnamese")) {
			changeLang("vi");
			LanguageService.getLanguageService().setLanguage(Language.Vietnamese);
		} else if (language.equals("Tiếng Anh")) {
			changeLang("en");
			LanguageService.getLanguageService().setLanguage(Language.English);
		}
	
    }

    @Override
    public void smallSearchEditOnClick(View v) {
    	GAUtil.sendEvent("map", "Touch", "Search", 2003);
        // On phone the category list replaces map and home in home_main and the screen becomes
        // CategoryScreen; on tablet only the side bar swaps from place list to categories and
        // screenType is left unchanged.
        if (Constant.IS_PHONE) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(mapFragment);
            transaction.hide(homeFragment);
            transaction.show(categoriesFragment);
            transaction.commit();
            showAcionBar(ScreenType.CategoryScreen);
            setScreenType(ScreenType.CategoryScreen);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(placeListFragment);
            transaction.show(categoriesFragment);
            transaction.commit();
        }
        // Both layouts end with category picks routed to the place list.
        categoriesFragment.setmListener(placeListFragment);
    }

    /**
     * Saves the chosen language and restarts the app from the splash screen.
     *
     * @param: lang - language code, vi: vietnamese, en: english
     */
    public void changeLang(String lang) {
        // An empty code returns before any preference, data or navigation change.
        if (lang.equalsIgnoreCase(""))

            return;
        String LANGUAGE_PREF = "Language";
        // Dat lai pref
        SharedPreferences prefs;
        // The code is stored under the Language key in the private CommonPrefs file; commit writes
        // synchronously, so the value is stored before SplashActivity is started.
        prefs = this.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LANGUAGE_PREF, lang);
        editor.commit();
        // restart app

		Intent splash = new Intent(
				this, SplashActivity.class);

		// The order is: start the splash activity, clear shared map data and this activity's
		// fragments, set the flag so onDestroy does not clear MapDataManager again, and only then
		// finish.
		startActivity(splash);
		MapDataManager.getMapDataManager().clearData();
        clearData();
        isChangeLanguage = true;
		finish();
    }

	@Override
	protected void onDestroy() {
		// On a normal exit the shared map data is cleared here; after a language change changeLang
		// has already cleared it.
		if (!isChangeLanguage) {
			MapDataManager.getMapDataManager().clearData();
		}
		// A finished activity no longer relaunches the app after calls or takes locations.
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

    /**
     * Removes each fragment field that is not null in one transaction. Event, contact, image,
     * place and project get destroyFragment first, the others are only removed, and the fields
     * keep their references afterwards.
     */
    public void clearData() {
        FragmentTransaction trans = fragmentManager.beginTransaction();

        if (webFragment !=null) {
        	trans.remove(webFragment);
		}
        if (eventFragment !=null) {
        	eventFragment.destroyFragment();
        	trans.remove(eventFragment);
		}
        if (contactFragment!= null) {
        	contactFragment.destroyFragment();
        	trans.remove(contactFragment);
		}
        if (imageFragment!=null) {
        	imageFragment.destroyFragment();
        	trans.remove(imageFragment);
		}
        if (placeFragment!= null) {
			placeFragment.destroyFragment();
			trans.remove(placeFragment);
		}
        if (allCategoriesFragment!= null) {
			trans.remove(allCategoriesFragment);
		}
        if (aboutFragment!= null) {
			trans.remove(aboutFragment);
		}
        if (projectFragment!= null) {
			projectFragment.destroyFragment();
			trans.remove(projectFragment);
		}
        if (placeListFragment!= null) {
			trans.remove(placeListFragment);
		}
        if (categoriesFragment!= null) {
			trans.remove(categoriesFragment);
		}
        if (homeFragment!= null) {
			trans.remove(homeFragment);
		}
        if (mapFragment!= null) {
			trans.remove(mapFragment);
		}
        
        trans.commit();
    }

    public void javascriptCallFinished(int value) {

    }

    /**
     * Leaves the category search for the map, hiding home and categories; the list button then
     * reflects whether the place list has any entries.
     */
    @Override
    public void cancelButtonOnClick(View v) {
        GAUtil.sendScreenNameEvent("Search Map");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(homeFragment);
        transaction.hide(categoriesFragment);
        transaction.show(mapFragment);
        transaction.commit();
        showListActionButton();
        showAcionBar(ScreenType.MapScreen);
        setScreenType(ScreenType.MapScreen);
    }

    @Override
    public void onSearchAction(TextView v) {
        GAUtil.sendScreenNameEvent("Search Map");
        // On phone the map is shown with its list collapsed and the list button made visible
        // regardless of the place count, unlike showListActionButton() which checks the count.
        if (Constant.IS_PHONE) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(homeFragment);
            transaction.hide(categoriesFragment);
            transaction.show(mapFragment);
            transaction.commit();
            mapFragment.hidePlaceListFragment();
            customActionBar.getListButton().setVisibility(View.VISIBLE);
            customActionBar.getMapRightButton().setVisibility(View.GONE);
            showAcionBar(ScreenType.MapScreen);
        } else {
            // On tablet the detail screen named by screenType is torn down first, then map and
            // place list are shown in the same commit.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (screenType == ScreenType.ProjectScreen) {
                projectFragment.destroyFragment();
                transaction.remove(projectFragment);
            } else if (screenType == ScreenType.EventScreen) {
                eventFragment.destroyFragment();
                transaction.remove(eventFragment);
            } else if (screenType == ScreenType.PlaceScreen) {
                // For a place, its home type chooses whether the project or event fragment behind
                // it is removed as well.
                placeFragment.destroyFragment();
                transaction.remove(placeFragment);
                if (placeFragment.getHomeType() == HomeType.Project) {
                    projectFragment.destroyFragment();
                    transaction.remove(projectFragment);
                } else if (placeFragment.getHomeType() == HomeType.Event) {
                    eventFragment.destroyFragment();
                    transaction.remove(eventFragment);
                }
            }
            transaction.show(mapFragment);
            transaction.show(placeListFragment);
            transaction.commit();
            showAcionBar(ScreenType.MapScreen);
        }
        setScreenType(ScreenType.MapScreen);

    }

    public void changeText(String text) {

    }

    /**
     * Sets the bar for the screen passed in, not for the screenType field, so callers may call it
     * before or after setScreenType. Only controls named in a branch change and the rest keep what
     * an earlier call left, which matters most on tablet where branches touch fewer controls.
     */
    public void showAcionBar(ScreenType screenType) {
        // Popup items are adjusted only when the bar has a popup menu; the control switch below
        // runs either way. Phone branches index items 0 to 5 and tablet branches 0 to 3, so the
        // menu needs at least that many items.
        if (customActionBar.getPopupMenu() != null) {
            if (Constant.IS_PHONE) {
                // Phone home shows items 0 to 4, titling 0 and 1 from the call_hcm and call_hn
                // strings and 2 from email, and hides item 5.
                if (screenType == ScreenType.MainScreen) {
                    customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(0)
                            .setTitle(getString(R.string.call_hcm));
                    customActionBar.getPopupMenu().getMenu().getItem(1).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(1)
                            .setTitle(getString(R.string.call_hn));
                    customActionBar.getPopupMenu().getMenu().getItem(1).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(2)
                            .setTitle(getString(R.string.email));
                    customActionBar.getPopupMenu().getMenu().getItem(3).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(4).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(5).setVisible(false);
                } else if (screenType == ScreenType.PlaceScreen) {
                    // Phone place screen shows only item 5 of those touched, hiding 0, 1, 2 and 4;
                    // item 3 keeps its earlier state.
                    customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(1).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(false);
					customActionBar.getPopupMenu().getMenu().getItem(4).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(5).setVisible(true);
                } else {
                    // Other phone screens show items 0 and 2 and hide 4 and 5, leaving 1 and 3 as
                    // they were; backPressed may then set 0 and 2 from a project's or event's
                    // telephone and email.
                    customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(true);
					customActionBar.getPopupMenu().getMenu().getItem(4).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(5).setVisible(false);
                }

            } else {
                // On tablet home, item 0 is retitled email, so item 0 means a call on phone and
                // email on tablet; backPressed's tablet branches toggle item 0 from the email
                // value to match.
                if (screenType == ScreenType.MainScreen) {
                    customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(0)
                            .setTitle(getString(R.string.email));
                    customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(true);
                    customActionBar.getPopupMenu().getMenu().getItem(3).setVisible(false);
                } else if (screenType == ScreenType.PlaceScreen) {
                    // Tablet place screen hides items 0 and 2 and shows item 3.
                    customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(3).setVisible(true);
                } else {
                    // Other tablet screens hide items 2 and 3 and leave item 0 as it was.
                    customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(false);
                    customActionBar.getPopupMenu().getMenu().getItem(3).setVisible(false);
                }
            }
        }
        switch (screenType) {
            case MainScreen:
                // Phone home shows the map, logo and option buttons and hides the rest; the pin
                // button is set visible and then GONE further down, and the later call is the one
                // that holds.
                if (Constant.IS_PHONE) {
                    customActionBar.getMapButton().setVisibility(View.VISIBLE);
                    customActionBar.getLogoButton().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.VISIBLE);
                    customActionBar.getPinButton().setVisibility(View.VISIBLE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getTitleTextView().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getLogoButton().setVisibility(View.VISIBLE);
                    customActionBar.getMapButton().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.VISIBLE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getTitleTextView().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                }

                break;
            case MapScreen:
                // Phone map shows the home button and small search field and lets
                // showListActionButton() decide the list button from the place count; the right
                // map button is hidden.
                if (Constant.IS_PHONE) {
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.VISIBLE);
                    showListActionButton();
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getTitleTextView().setVisibility(View.GONE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getLogoButton().setVisibility(View.VISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    // INVISIBLE hides the option button but keeps its space in the tablet bar,
                    // unlike GONE.
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getTitleTextView().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                }
                break;
            case CategoryScreen:
                if (Constant.IS_PHONE) {
                    customActionBar.getBigSearchLayout().setVisibility(View.VISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getTitleTextView().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getLogoButton().setVisibility(View.VISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getTitleTextView().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                }
                break;
            // Project and event screens share one case, so a caller passing ProjectScreen for an
            // event gets the same bar.
            case ProjectScreen:
            case EventScreen:
                if (Constant.IS_PHONE) {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    // Sets equal start and end margins of SizeUtil.convertToPx(60, this) on the
                    // title's existing layout params; nothing else in this class resets them, so
                    // they stay for later screens too.
                    ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) customActionBar
                            .getTitleTextView().getLayoutParams();
                    layout.setMargins((int) SizeUtil.convertToPx(60, this), 0,
                            (int) SizeUtil.convertToPx(60, this), 0);
                    customActionBar.getOptionButton().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);

                } else {
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.VISIBLE);
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                }
                break;
            case AboutScreen:

                if (Constant.IS_PHONE) {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                }
                break;
            // This is the only case here that sets the title, to category_name; other callers set
            // titles themselves through setActionBarTitle.
            case AllCategoryScreen:
                if (Constant.IS_PHONE) {
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    setActionBarTitle(getResources().getString(R.string.category_name));
                    customActionBar.getMapRightButton().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                    customActionBar.getBackButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    setActionBarTitle(getResources().getString(R.string.category_name));
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                }
                break;
            case PlaceScreen:
                if (Constant.IS_PHONE) {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getOptionButton().setVisibility(View.VISIBLE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                }
                break;
            case ContactScreen:
                if (Constant.IS_PHONE) {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                }
                break;

            case WebScreen:
                if (Constant.IS_PHONE) {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                    customActionBar.getRightHomeButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                }
                break;

            case PlaceMap:
                // On phone the right home button is made visible only in this case, so
                // rightHomeButtonOnClick can be reached only from the place map.
                if (Constant.IS_PHONE) {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getRightHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getBigSearchLayout().setVisibility(View.GONE);
                    customActionBar.getHomeButton().setVisibility(View.GONE);
                    customActionBar.getMapRightButton().setVisibility(View.GONE);
                    customActionBar.getSmallSearchLayout().setVisibility(View.GONE);
                    customActionBar.getListButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.GONE);
                } else {
                    customActionBar.getBackButton().setVisibility(View.VISIBLE);
                    customActionBar.getTitleTextView().setVisibility(View.VISIBLE);
                    customActionBar.getHomeButton().setVisibility(View.VISIBLE);
                    customActionBar.getPinButton().setVisibility(View.GONE);
                    customActionBar.getMapButton().setVisibility(View.GONE);
                    customActionBar.getLogoButton().setVisibility(View.GONE);
                    customActionBar.getOptionButton().setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a project or event detail over home and records homeType for backPressed. The same
     * ProjectFragment or EventFragment instance is reused with a new id, so it has to be removed
     * by a back or home action before it is added again, since a fragment cannot be added twice.
     */
    @Override
    public void onListItemProductClicked(HomeType homeType, String id) {
        this.homeType = homeType;
        customActionBar.disalbeTouch(true);

        if (Constant.IS_PHONE) {
            if (homeType == HomeType.Project) {
                // On phone the id is parsed with Integer.parseInt for the GAUtil value, so a
                // non-numeric id throws NumberFormatException before anything is shown; the tablet
                // branch does not parse it.
                GAUtil.sendEvent("home", "Touch", "Detail Project", Integer.parseInt(id));
                if (projectFragment == null) {
                    projectFragment = new ProjectFragment();
                }
                projectFragment.setProductId(id);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                trans.add(R.id.home_main, projectFragment);
                trans.hide(homeFragment);
                trans.commit();
                setScreenType(ScreenType.ProjectScreen);
                showAcionBar(ScreenType.ProjectScreen);
            } else if (homeType == HomeType.Event) {
                GAUtil.sendEvent("home", "Touch", "Detail Event", Integer.parseInt(id));
                if (eventFragment == null) {
                    eventFragment = new EventFragment();
                }
                eventFragment.setEventId(id);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                trans.add(R.id.home_main, eventFragment);
                trans.hide(homeFragment);
                trans.commit();
                setScreenType(ScreenType.EventScreen);
                // The event screen uses the ProjectScreen bar, which showAcionBar handles in the
                // same case as EventScreen.
                showAcionBar(ScreenType.ProjectScreen);
            }
        } else {
            // Two independent checks; a homeType other than Project or Event opens nothing, though
            // on both layouts homeType is still stored first.
            if (homeType == HomeType.Project) {
                if (projectFragment == null) {
                    projectFragment = new ProjectFragment();
                }
                projectFragment.setProductId(id);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                trans.add(R.id.home_main, projectFragment);
                trans.hide(homeFragment);
                trans.commit();
                setScreenType(ScreenType.ProjectScreen);
                showAcionBar(ScreenType.ProjectScreen);

            }
            if (homeType == HomeType.Event) {
                if (eventFragment == null) {
                    eventFragment = new EventFragment();
                }
                eventFragment.setEventId(id);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                trans.add(R.id.home_main, eventFragment);
                trans.hide(homeFragment);
                trans.commit();
                setScreenType(ScreenType.EventScreen);
                showAcionBar(ScreenType.ProjectScreen);
            }
        }

    }

    /**
     * System back and the bar's back button both go through backPressed, so they behave alike.
     */
    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void backButtonOnClick(View v) {
        backPressed();
    }

    /**
     * Undoes the top screen according to screenType. About, contact, web, place and place-map
     * screens read the screen type stored when they were opened to know what to reveal; project
     * and event screens use homeType instead.
     */
    public void backPressed() {
        switch (screenType) {
            case ProjectScreen:
                GAUtil.sendScreenNameEvent("Home");
                if (Constant.IS_PHONE) {
                    // On phone the project is removed when homeType is Project and the event
                    // otherwise; tablet checks each type separately, so any other homeType removes
                    // nothing but still returns to MainScreen.
                    if (homeType == HomeType.Project) {
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        showAcionBar(ScreenType.MainScreen);

                    } else {
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        showAcionBar(ScreenType.MainScreen);
                    }
                } else {
                    if (homeType == HomeType.Project) {
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        showAcionBar(ScreenType.MainScreen);
                    }
                    if (homeType == HomeType.Event) {
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        showAcionBar(ScreenType.MainScreen);
                    }
                }
                setScreenType(ScreenType.MainScreen);
                break;
            case AboutScreen:
                // About stores the screen it covered in logoButtonOnClick; only MainScreen and
                // MapScreen are handled, the two screens for which logoButtonOnClick hides a
                // fragment.
                if (aboutFragment.getScreenType() == ScreenType.MainScreen) {
                    GAUtil.sendScreenNameEvent("Home");
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    trans.remove(aboutFragment);
                    trans.show(homeFragment);
                    trans.commit();
                    showAcionBar(ScreenType.MainScreen);
                    setScreenType(ScreenType.MainScreen);
                } else if (aboutFragment.getScreenType() == ScreenType.MapScreen) {
                    GAUtil.sendScreenNameEvent("Search Map");
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    trans.remove(aboutFragment);
                    trans.show(mapFragment);
                    trans.commit();
                    showAcionBar(ScreenType.MapScreen);
                    setScreenType(ScreenType.MapScreen);
                }

                break;

            case PlaceScreen:

                // trans is declared in this case but is in scope for the whole switch block, so
                // the EventScreen, WebScreen and PlaceMap cases below assign to it instead of
                // declaring their own.
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                placeFragment.destroyFragment();
                trans.remove(placeFragment);

                // The place's home type says what it was opened over; pushToProject and
                // pushToPlace both set it to HomeType.None, which leads to the last branch.
                if (placeFragment.getHomeType() == HomeType.Project) {
                    GAUtil.sendScreenNameEvent("Project: " + projectFragment.getProject().getTopTitle());
                    trans.show(projectFragment);
                    setScreenType(ScreenType.ProjectScreen);
                    showAcionBar(ScreenType.ProjectScreen);
                    // Without a big detail image the pin button is made visible, reaching the bar
                    // through MapDataManager.mainActivity() rather than the field.
                    if (projectFragment.getProject().getImageBigDetail() == null) {
                        MapDataManager.mainActivity().getCustomActionBar().getPinButton()
                                .setVisibility(View.VISIBLE);
                    }
                    // Menu items follow the project's contact data: on phone item 0 tracks the
                    // telephone and item 2 the email, on tablet item 0 tracks the email, matching
                    // how showAcionBar titles item 0 on each layout. Null and empty strings both
                    // count as absent.
                    if (Constant.IS_PHONE) {
                        if (projectFragment.getProject().getTelephone() != null
                                && projectFragment.getProject().getTelephone().length() > 0) {
                            customActionBar.getPopupMenu().getMenu().getItem(0)
                                    .setVisible(true);
                        } else {
                            customActionBar.getPopupMenu().getMenu().getItem(0)
                                    .setVisible(false);
                        }
                        if (projectFragment.getProject().getEmail() != null
                                && projectFragment.getProject().getEmail().length() > 0) {
                            customActionBar.getPopupMenu().getMenu().getItem(2)
                                    .setVisible(true);
                        } else {
                            customActionBar.getPopupMenu().getMenu().getItem(2)
                                    .setVisible(false);
                        }
                    } else {
                        if (projectFragment.getProject().getEmail() != null
                                && projectFragment.getProject().getEmail().length() > 0) {
                            customActionBar.getPopupMenu().getMenu().getItem(0)
                                    .setVisible(true);
                        } else {
                            customActionBar.getPopupMenu().getMenu().getItem(0)
                                    .setVisible(false);
                        }
                    }
                } else if (placeFragment.getHomeType() == HomeType.Event) {
                    // Same handling for an event: its name goes to GAUtil, the event fragment is
                    // shown, and the pin button and menu items follow the event's image, telephone
                    // and email.
                    GAUtil.sendScreenNameEvent("Event: " + eventFragment.getEvent().getName());
                    trans.show(eventFragment);
                    setScreenType(ScreenType.EventScreen);
                    showAcionBar(ScreenType.ProjectScreen);
                    if (eventFragment.getEvent().getImageBigDetail() == null) {
                        MapDataManager.mainActivity().getCustomActionBar().getPinButton()
                                .setVisibility(View.VISIBLE);
                    }
                    if (Constant.IS_PHONE) {
                        if (eventFragment.getEvent().getTelephone() != null
                                && eventFragment.getEvent().getTelephone().length() > 0) {
                            customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(true);
                        } else {
                            customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(false);
                        }
                        if (eventFragment.getEvent().getEmail() != null
                                && eventFragment.getEvent().getEmail().length() > 0) {
                            customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(true);
                        } else {
                            customActionBar.getPopupMenu().getMenu().getItem(2).setVisible(false);
                        }
                    } else {
                        if (eventFragment.getEvent().getEmail() != null
                                && eventFragment.getEvent().getEmail().length() > 0) {
                            customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(true);
                        } else {
                            customActionBar.getPopupMenu().getMenu().getItem(0).setVisible(false);
                        }
                    }

                } else {
                    // With no project or event behind, home is shown then hidden in the same
                    // transaction and the bar set twice; the later calls win, so the result is the
                    // map, MapScreen and the map bar.
                    GAUtil.sendScreenNameEvent("Search Map");
                    trans.show(homeFragment);
                    setScreenType(ScreenType.MainScreen);
                    showAcionBar(ScreenType.MainScreen);
                    trans.hide(homeFragment);
                    trans.show(mapFragment);
                    setScreenType(ScreenType.MapScreen);
                    showAcionBar(ScreenType.MapScreen);
                }

                trans.commit();

                break;

            // Back does nothing over the full-screen image; it is closed through
            // closePhotoOnClick.
            case ImageScreen:

                break;

            case ContactScreen:
                FragmentTransaction trans1 = getSupportFragmentManager().beginTransaction();
                trans1.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                // This local shadows the screenType field for the rest of the switch block, which
                // is why the default case below names this.screenType.
                ScreenType screenType = contactFragment.getScreenType();
                switch (screenType) {
                    case MainScreen:
                        GAUtil.sendScreenNameEvent("Home");
                        trans1.show(homeFragment);
                        setScreenType(ScreenType.MainScreen);
                        showAcionBar(ScreenType.MainScreen);

                        break;
                    case ProjectScreen:
                        GAUtil.sendScreenNameEvent("Project: " + projectFragment.getProject().getTopTitle());
                        trans1.show(projectFragment);
                        setActionBarTitle(projectFragment.getProject().getTopTitle());
                        setScreenType(ScreenType.ProjectScreen);
                        showAcionBar(ScreenType.ProjectScreen);
                        break;
                    case PlaceScreen:
                        trans1.show(placeFragment);
                        // A place screen holds either a Place or a Project; the Place's title is
                        // used when present, otherwise the Project's.
                        if (placeFragment.getPlace() != null) {
                            setActionBarTitle(placeFragment.getPlace().getTopTitle());
                            GAUtil.sendScreenNameEvent("Place: " + placeFragment.getPlace().getTopTitle());
                        } else {
                            setActionBarTitle(placeFragment.getProject().getTopTitle());
                            GAUtil.sendScreenNameEvent("Place: " + placeFragment.getProject().getTopTitle());
                        }
                        setScreenType(ScreenType.PlaceScreen);
                        showAcionBar(ScreenType.PlaceScreen);
                        break;
                    case EventScreen:
                        GAUtil.sendScreenNameEvent("Event: " + eventFragment.getEvent().getName());
                        trans1.show(eventFragment);
                        setActionBarTitle(eventFragment.getEvent().getName());
                        setScreenType(ScreenType.EventScreen);
                        showAcionBar(ScreenType.EventScreen);
                        break;
                    default:
                        break;
                }
                contactFragment.destroyFragment();
                trans1.remove(contactFragment);
                trans1.commit();
                break;

            case EventScreen:
                GAUtil.sendScreenNameEvent("Home");
                if (Constant.IS_PHONE) {
                    // Mirrors the ProjectScreen case: homeType, not the screen, chooses which of
                    // the project or event fragments is removed.
                    if (homeType == HomeType.Project) {
                        trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        setScreenType(ScreenType.MainScreen);
                        showAcionBar(ScreenType.MainScreen);

                    } else {
                        trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        setScreenType(ScreenType.MainScreen);
                        showAcionBar(ScreenType.MainScreen);
                    }
                } else {
                    if (homeType == HomeType.Project) {
                        trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        setScreenType(ScreenType.MainScreen);
                        showAcionBar(ScreenType.MainScreen);
                    }
                    if (homeType == HomeType.Event) {
                        trans = getSupportFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                        trans.show(homeFragment);
                        trans.commit();
                        setScreenType(ScreenType.MainScreen);
                        showAcionBar(ScreenType.MainScreen);
                    }
                }
                setScreenType(ScreenType.MainScreen);
                break;

            case WebScreen:

                // webFragment stored the screen it covered in pushToWebView; EventScreen and
                // PlaceScreen reveal that fragment, MapScreen ends on the map, and any other
                // stored screen leaves the web view in place.
                if (webFragment.getScreenType() == ScreenType.EventScreen) {
                    GAUtil.sendScreenNameEvent("Event: " + eventFragment.getEvent().getName());
                    trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    trans.remove(webFragment);
                    trans.show(eventFragment);
                    trans.commit();
                    setScreenType(ScreenType.EventScreen);
                    showAcionBar(ScreenType.EventScreen);
                } else if (webFragment.getScreenType() == ScreenType.PlaceScreen) {
                    trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    trans.remove(webFragment);
                    trans.show(placeFragment);
                    trans.commit();
                    if (placeFragment.getPlace() != null) {
                        setActionBarTitle(placeFragment.getPlace().getTopTitle());
                        GAUtil.sendScreenNameEvent("Place: " + placeFragment.getPlace().getTopTitle());
                    } else {
                        setActionBarTitle(placeFragment.getProject().getTopTitle());
                        GAUtil.sendScreenNameEvent("Place: " + placeFragment.getProject().getTopTitle());
                    }
                    setScreenType(ScreenType.PlaceScreen);
                    showAcionBar(ScreenType.PlaceScreen);
                } else if (webFragment.getScreenType() == ScreenType.MapScreen) {
                    trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    trans.remove(webFragment);
                    // The screen type and bar are set twice here; MapScreen and the map bar are
                    // what remain.
                    setScreenType(ScreenType.MainScreen);
                    showAcionBar(ScreenType.MainScreen);
                    trans.hide(homeFragment);
                    trans.show(mapFragment);
                    setScreenType(ScreenType.MapScreen);
                    showAcionBar(ScreenType.MapScreen);
                    trans.commit();
                }

                break;

            case PlaceMap:
                trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                trans.remove(placeMapFragment);
                trans.show(placeFragment);
                trans.commit();
                if (placeFragment.getPlace() != null) {
                    setActionBarTitle(placeFragment.getPlace().getTopTitle());
                    GAUtil.sendScreenNameEvent("Place: " + placeFragment.getPlace().getTopTitle());
                } else {
                    setActionBarTitle(placeFragment.getProject().getTopTitle());
                    GAUtil.sendScreenNameEvent("Place: " + placeFragment.getProject().getTopTitle());
                }
                showAcionBar(ScreenType.PlaceScreen);
                setScreenType(ScreenType.PlaceScreen);
                break;

            default:
                // Other screens finish the activity only from MainScreen or MapScreen, so back on
                // CategoryScreen or AllCategoryScreen leaves the screen unchanged.
                if (this.screenType == ScreenType.MainScreen || this.screenType == ScreenType.MapScreen) {
                    finish();
                }
                break;
        }
    }

    /**
     * Opens About over home or map. The current screenType is stored in aboutFragment before the
     * field becomes AboutScreen; from any other screen nothing is hidden, so About is added on top
     * of it.
     */
    @Override
    public void logoButtonOnClick(View v) {
        GAUtil.sendEvent("home", "Touch", "Show About", 1006);
        GAUtil.sendScreenNameEvent("About");
        if (aboutFragment == null) {
            aboutFragment = new AboutFragment();
        }
        setActionBarTitle(getResources().getString(R.string.about));
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        trans.add(R.id.home_main, aboutFragment);
        if (screenType == ScreenType.MainScreen)
            trans.hide(homeFragment);
        else if (screenType == ScreenType.MapScreen) {
            trans.hide(mapFragment);
        }
        aboutFragment.setScreenType(screenType);
        trans.commit();

        setScreenType(ScreenType.AboutScreen);
        showAcionBar(ScreenType.AboutScreen);
    }

    /**
     * Only stores the value and does not touch the action bar, so callers pair it with
     * showAcionBar.
     */
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    @Override
    public void placeListHeaderOnClick(View v) {
        GAUtil.sendEvent("map", "Touch", "Show All Category", 2005);
        allCategoryOnClick();
    }

    /**
     * Adds the all-categories list over home; its header is turned off once at creation and
     * setFetchData(false) is applied on each visit. homeButtonOnClick or hideAllCategory removes
     * it again while screenType is AllCategoryScreen, so the same instance can be added next time.
     */
    public void allCategoryOnClick() {
        GAUtil.sendScreenNameEvent("All Category");
        if (allCategoriesFragment == null) {
            allCategoriesFragment = new CategoriesListViewFragment();
            allCategoriesFragment.setHeader(false);
        }
        allCategoriesFragment.setFetchData(false);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.home_main, allCategoriesFragment);
        trans.hide(homeFragment);
        trans.commit();

        showAcionBar(ScreenType.AllCategoryScreen);
        setScreenType(ScreenType.AllCategoryScreen);
        allCategoriesFragment.setmListener(placeListFragment);

    }

    @Override
    public void pinButtonOnClick(View v) {
        // Adds the place fragment over home as it is, without setting a project or place, so it
        // shows whatever data it was last given.
        if (placeFragment == null) {
            placeFragment = new PlaceFragment();
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        trans.add(R.id.home_main, placeFragment);
        trans.hide(homeFragment);
        trans.commit();
        showAcionBar(ScreenType.PlaceScreen);
        setScreenType(ScreenType.PlaceScreen);
    }

    @Override
    public void rightMapButtonOnClick(View v) {
        GAUtil.sendEvent("map", "Touch", "Show Map", 2001);
        hideAllCategory();

    }

    /**
     * From the all-categories screen it removes that list and shows the map; from anywhere else it
     * only collapses the map's place list. Both paths end in MapScreen with the list button
     * visible and the right map button hidden.
     */
    public void hideAllCategory() {
        if (screenType == ScreenType.AllCategoryScreen) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(allCategoriesFragment);
            trans.show(mapFragment);
            trans.commit();
            showAcionBar(ScreenType.MapScreen);
            mapFragment.hidePlaceListFragment();

            customActionBar.getListButton().setVisibility(View.VISIBLE);
            customActionBar.getMapRightButton().setVisibility(View.GONE);
        } else {
            mapFragment.hidePlaceListFragment();
            customActionBar.getListButton().setVisibility(View.VISIBLE);
            customActionBar.getMapRightButton().setVisibility(View.GONE);
        }
        setScreenType(ScreenType.MapScreen);
    }

    /**
     * Opens a full-screen image viewer and hides the whole action bar; on tablet the viewer goes
     * into home_full rather than home_main. The screen in use is stored in imageFragment before
     * screenType becomes ImageScreen so closeImageFragment can restore it.
     */
    @Override
    public void onPhotoItemClick(ArrayList<Media> medias, int position) {

        if (screenType == ScreenType.ProjectScreen) {
            GAUtil.sendEvent("project", "Touch", "Show Large Image", 3008);
        } else if (screenType == ScreenType.EventScreen) {
            GAUtil.sendEvent("event", "Touch", "Show Large Image", 4004);
        } else if (screenType == ScreenType.PlaceScreen) {
            GAUtil.sendEvent("place", "Touch", "Show Large Image", 5004);
        }
        if (imageFragment == null) {
            imageFragment = new ImageFragment();
        }
        imageFragment.setListOfPhoto(medias, position);
        if (Constant.IS_PHONE) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.home_main, imageFragment);
            trans.commit();
            customActionBar.setVisibility(View.GONE);
        } else {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.home_full, imageFragment);
            trans.commit();
            customActionBar.setVisibility(View.GONE);
        }

        imageFragment.setScreenType(screenType);
        setScreenType(ScreenType.ImageScreen);
    }

    /**
     * Same steps as onPhotoItemClick without the GAUtil event.
     */
    public void loadFullImageScreen(ArrayList<Media> medias, int position) {
        if (imageFragment == null) {
            imageFragment = new ImageFragment();
        }
        imageFragment.setListOfPhoto(medias, position);
        if (Constant.IS_PHONE) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.home_main, imageFragment);
            trans.commit();
            customActionBar.setVisibility(View.GONE);
        } else {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.home_full, imageFragment);
            trans.commit();
            customActionBar.setVisibility(View.GONE);
        }

        imageFragment.setScreenType(screenType);
        setScreenType(ScreenType.ImageScreen);
    }

    /**
     * Restores the stored screenType and shows the bar again without calling showAcionBar; the
     * bar's controls were not changed while it was hidden, so they return as they were. Both
     * layout branches run the same steps.
     */
    public void closeImageFragment() {
        setScreenType(imageFragment.getScreenType());
        if (Constant.IS_PHONE) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            imageFragment.destroyFragment();
            trans.remove(imageFragment);
            trans.commit();
            customActionBar.setVisibility(View.VISIBLE);
        } else {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            imageFragment.destroyFragment();
            trans.remove(imageFragment);
            trans.commit();
            customActionBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void closePhotoOnClick() {
        closeImageFragment();
    }

    @Override
    public void rightHomeButtonOnClick(View v) {
        // Acts only on phone in PlaceMap and performs the same teardown as the PlaceMap case of
        // homeButtonOnClick, ending on home.
        if (screenType == ScreenType.PlaceMap && Constant.IS_PHONE) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(placeMapFragment);
            if (placeFragment != null) {
                if (placeFragment.getPlace() != null && eventFragment != null) {
                    eventFragment.destroyFragment();
                    trans.remove(eventFragment);
                } else if (projectFragment != null) {
                    projectFragment.destroyFragment();
                    trans.remove(projectFragment);
                }
            }
            placeFragment.destroyFragment();
            trans.remove(placeFragment);
            trans.hide(mapFragment);
            trans.show(homeFragment);
            trans.commit();
            showAcionBar(ScreenType.MainScreen);
            setScreenType(ScreenType.MainScreen);
        }
    }

    @SuppressWarnings("unused")
    private void deleteAllImages() {
        String filePath = getFilesDir().getAbsolutePath() + "/pmh" + "/images/";
        File dir = new File(filePath);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    // PhoneCallback
    class PhoneCallListener extends PhoneStateListener {

        /**
         * Set when the phone goes off hook and cleared after the relaunch; it tells a finished
         * call apart from the IDLE state reported when listening starts.
         */
        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        /**
         * Inner, non-static class, so startActivity and getBaseContext belong to the enclosing
         * activity. Example: RINGING, then OFFHOOK sets the flag, then IDLE relaunches the app;
         * RINGING followed by IDLE never sets the flag and relaunches nothing.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                Log.i(LOG_TAG, "OFFHOOK");

                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                // run when class initial and phone call ended,
                // need detect flag from CALL_STATE_OFFHOOK
                Log.i(LOG_TAG, "IDLE");

                if (isPhoneCalling) {

                    Log.i(LOG_TAG, "restart app");

                    // restart app
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(
                                    getBaseContext().getPackageName());
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the launch activity
                    // forward and clears activities above it in the task.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    isPhoneCalling = false;
                }

            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each network fix replaces MapDataManager's current location as it arrives, with no
        // filtering by accuracy or age.
        MapDataManager.getMapDataManager().setCurrentLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Opens a project over home by id with a given title, like onListItemProductClicked but
     * without the numeric parse, and sets homeType itself so backPressed removes the project.
     */
    public void pushToProject(final String projectId, String title) {
        if (projectFragment == null) {
            projectFragment = new ProjectFragment();
        }
        projectFragment.setProductId(projectId);
        setActionBarTitle(title);
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        trans.add(R.id.home_main, projectFragment);
        trans.hide(homeFragment);
        trans.commit();
        homeType = HomeType.Project;
        setScreenType(ScreenType.ProjectScreen);
        showAcionBar(ScreenType.ProjectScreen);
    }

    /**
     * Opens an event over home by id with a given title and sets homeType to Event; the
     * EventScreen bar is the same as the ProjectScreen one.
     */
    public void pushToEvent(final String eventId, String title) {
        if (eventFragment == null) {
            eventFragment = new EventFragment();
        }
        eventFragment.setEventId(eventId);
        setActionBarTitle(title);
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        trans.add(R.id.home_main, eventFragment);
        trans.hide(homeFragment);
        trans.commit();
        homeType = HomeType.Event;
        setScreenType(ScreenType.EventScreen);
        showAcionBar(ScreenType.EventScreen);

    }

    public void pushToProject(Project project, ScreenType screenType) {
        // Captured first because on tablet the fragment is replaced by a new instance below and
        // the home type is reset to None. The screenType parameter names where the place was
        // opened from and is stored in placeFragment; the field is reached as this.screenType.
        HomeType previousHomeType = placeFragment != null ? placeFragment.getHomeType() : HomeType.None;
        // project.getId() must be numeric or Integer.parseInt throws before any fragment changes.
        GAUtil.sendEvent("map", "Touch", "Show Detail",
                Integer.parseInt(project.getId()));

        // Phone reuses one PlaceFragment; tablet removes the old one in its own commit and
        // continues with a fresh instance.
        if (Constant.IS_PHONE) {
            if (placeFragment == null) {
                placeFragment = new PlaceFragment();
            }
        } else {
            if (placeFragment != null) {
                FragmentTransaction trans = getSupportFragmentManager()
                        .beginTransaction();
                placeFragment.destroyFragment();
                trans.remove(placeFragment);
                trans.commit();
                placeFragment = new PlaceFragment();
            } else {
                placeFragment = new PlaceFragment();
            }
        }

        // The project is set and the place cleared, so code that prefers getPlace() falls back to
        // the project's title and coordinates.
        placeFragment.setProject(project);
        placeFragment.setPlace(null);
        placeFragment.setHomeType(HomeType.None);
        placeFragment.setScreenType(screenType);
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();

        // On tablet the current detail screen is torn down in the same transaction that adds the
        // place, choosing fragments by this.screenType; on phone nothing is removed here.
        if (!Constant.IS_PHONE) {
            if (this.screenType == ScreenType.ContactScreen) {
                contactFragment.destroyFragment();
                trans.remove(contactFragment);
            } else if (this.screenType == ScreenType.WebScreen) {
                if (webFragment.getScreenType() == ScreenType.EventScreen) {
                    trans.remove(webFragment);
                    eventFragment.destroyFragment();
                    trans.remove(eventFragment);
                } else if (webFragment.getScreenType() == ScreenType.PlaceScreen) {
                    trans.remove(webFragment);
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                }
            } else if (this.screenType == ScreenType.ProjectScreen) {
                projectFragment.destroyFragment();
                trans.remove(projectFragment);
            } else if (this.screenType == ScreenType.EventScreen) {
                eventFragment.destroyFragment();
                trans.remove(eventFragment);
            } else if (this.screenType == ScreenType.PlaceScreen) {
                if (placeFragment != null) {
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                    if (previousHomeType == HomeType.Project) {
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                    } else if (previousHomeType == HomeType.Event) {
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                    }
                }
            }
        }

        // The slide animation always applies on phone; on tablet only when the place is opened
        // from the map.
        if (Constant.IS_PHONE) {
            trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (screenType == ScreenType.MapScreen)
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // The place is added over the map, which is hidden, and on phone the map's place list
        // collapses afterwards.
        trans.add(R.id.home_main, placeFragment);
        trans.hide(mapFragment);
        trans.commit();
        showAcionBar(ScreenType.PlaceScreen);
        setScreenType(ScreenType.PlaceScreen);
        if (Constant.IS_PHONE) {
            mapFragment.hidePlaceListFragment();
        }

    }


    public void pushToPlace(Place place, ScreenType screenType) {
        // Same flow as pushToProject(Project, ScreenType) with the roles swapped. Example: on
        // tablet from PlaceScreen with previousHomeType Event, the old place goes in its own
        // commit, then the event fragment is removed as the new place is added.
        HomeType previousHomeType = placeFragment != null ? placeFragment.getHomeType() : HomeType.None;

        GAUtil.sendEvent("map", "Touch", "Show Detail",
                Integer.parseInt(place.getId()));

        if (Constant.IS_PHONE) {
            if (placeFragment == null) {
                placeFragment = new PlaceFragment();
            }
        } else {
            if (placeFragment != null) {
                FragmentTransaction trans = getSupportFragmentManager()
                        .beginTransaction();
                placeFragment.destroyFragment();
                trans.remove(placeFragment);
                trans.commit();
                placeFragment = new PlaceFragment();
            } else {
                placeFragment = new PlaceFragment();
            }
        }

        placeFragment.setProject(null);
        placeFragment.setPlace(place);
        placeFragment.setHomeType(HomeType.None);
        placeFragment.setScreenType(screenType);

        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();

        if (!Constant.IS_PHONE) {
            if (this.screenType == ScreenType.ContactScreen) {
                contactFragment.destroyFragment();
                trans.remove(contactFragment);
            } else if (this.screenType == ScreenType.WebScreen) {
                if (webFragment.getScreenType() == ScreenType.EventScreen) {
                    trans.remove(webFragment);
                    eventFragment.destroyFragment();
                    trans.remove(eventFragment);
                } else if (webFragment.getScreenType() == ScreenType.PlaceScreen) {
                    trans.remove(webFragment);
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                }
            } else if (this.screenType == ScreenType.ProjectScreen) {
                projectFragment.destroyFragment();
                trans.remove(projectFragment);
            } else if (this.screenType == ScreenType.EventScreen) {
                eventFragment.destroyFragment();
                trans.remove(eventFragment);
            } else if (this.screenType == ScreenType.PlaceScreen) {
                if (placeFragment != null) {
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                    if (previousHomeType == HomeType.Project) {
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                    } else if (previousHomeType == HomeType.Event) {
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                    }
                }
            }
        }

        if (Constant.IS_PHONE) {
            trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (screenType == ScreenType.MapScreen)
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        trans.add(R.id.home_main, placeFragment);
        trans.hide(mapFragment);
        trans.commit();
        showAcionBar(ScreenType.PlaceScreen);
        setScreenType(ScreenType.PlaceScreen);
        if (Constant.IS_PHONE) {
            mapFragment.hidePlaceListFragment();
        }
    }

    public void setActionBarTitle(String title) {
        customActionBar.getTitleTextView().setText(title);
    }

    /**
     * Sets the list button directly; the overload without arguments decides from the place list's
     * size instead.
     */
    public void showListActionButton(boolean flag) {
        if (flag)
            customActionBar.getListButton().setVisibility(View.VISIBLE);
        else
            customActionBar.getListButton().setVisibility(View.GONE);
    }

    public void showListActionButton() {
        // A count of 0 hides the list button and any positive count shows it; placeListFragment is
        // read here, so it must be set first.
        if (placeListFragment.getPlaceListCount() > 0)
            customActionBar.getListButton().setVisibility(View.VISIBLE);
        else
            customActionBar.getListButton().setVisibility(View.GONE);
    }

    public MapFragment getMapFragment() {
        return mapFragment;
    }

    public void setMapFragment(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public CategoriesListViewFragment getCategoriesFragment() {
        return categoriesFragment;
    }

    public void setCategoriesFragment(
            CategoriesListViewFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
    }

    public PlaceListFragment getPlaceListFragment() {
        return placeListFragment;
    }

    public void setPlaceListFragment(PlaceListFragment placeListFragment) {
        this.placeListFragment = placeListFragment;
    }

    public ProjectFragment getProjectFragment() {
        return projectFragment;
    }

    public void setProjectFragment(ProjectFragment projectFragment) {
        this.projectFragment = projectFragment;
    }

    public AboutFragment getAboutFragment() {
        return aboutFragment;
    }

    public void setAboutFragment(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    public CategoriesListViewFragment getAllCategoriesFragment() {
        return allCategoriesFragment;
    }

    public void setAllCategoriesFragment(
            CategoriesListViewFragment allCategoriesFragment) {
        this.allCategoriesFragment = allCategoriesFragment;
    }

    public PlaceFragment getPlaceFragment() {
        return placeFragment;
    }

    public void setPlaceFragment(PlaceFragment placeFragment) {
        this.placeFragment = placeFragment;
    }

    public ImageFragment getImageFragment() {
        return imageFragment;
    }

    public void setImageFragment(ImageFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    public ContactFragment getContactFragment() {
        return contactFragment;
    }

    public void setContactFragment(ContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    public EventFragment getEventFragment() {
        return eventFragment;
    }

    public void setEventFragment(EventFragment eventFragment) {
        this.eventFragment = eventFragment;
    }

    public CustomActionBar getCustomActionBar() {
        return customActionBar;
    }

    public void setCustomActionBar(CustomActionBar customActionBar) {
        this.customActionBar = customActionBar;
    }

    @Override
    public void searchWithText(String text) {
        GAUtil.sendEvent("search", "Touch", "search text:" + text, 7001);
        // The text goes to the place list, then the map is asked to slide with false; each step is
        // skipped when its fragment field is null.
        if (placeListFragment != null)
            placeListFragment.searchPlace(text);
        if (mapFragment != null) {
            mapFragment.slideDownAnimation(false);
        }

    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void showPlaceList() {
        GAUtil.sendScreenNameEvent("Search List");
        // Reveals the map with its place list after tearing down the detail screen named by
        // screenType; the tablet branch also handles contact and web overlays, the phone branch
        // only project, event and place, each null-checked.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (!Constant.IS_PHONE) {
            if (screenType == ScreenType.ContactScreen) {
                contactFragment.destroyFragment();
                trans.remove(contactFragment);
            } else if (screenType == ScreenType.WebScreen) {
                if (webFragment.getScreenType() == ScreenType.EventScreen) {
                    trans.remove(webFragment);
                    eventFragment.destroyFragment();
                    trans.remove(eventFragment);
                } else if (webFragment.getScreenType() == ScreenType.PlaceScreen) {
                    trans.remove(webFragment);
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                }
            } else if (screenType == ScreenType.ProjectScreen) {
                projectFragment.destroyFragment();
                trans.remove(projectFragment);
            } else if (screenType == ScreenType.EventScreen) {
                eventFragment.destroyFragment();
                trans.remove(eventFragment);
            } else if (screenType == ScreenType.PlaceScreen) {
                if (placeFragment != null) {
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                    if (placeFragment.getHomeType() == HomeType.Project) {
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                    } else if (placeFragment.getHomeType() == HomeType.Event) {
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                    }
                }
            }
        } else {
            if (screenType == ScreenType.ProjectScreen) {
                if (projectFragment != null) {
                    projectFragment.destroyFragment();
                    trans.remove(projectFragment);
                }
            } else if (screenType == ScreenType.EventScreen) {
                if (eventFragment != null) {
                    eventFragment.destroyFragment();
                    trans.remove(eventFragment);
                }
            } else if (screenType == ScreenType.PlaceScreen) {
                if (placeFragment != null) {
                    placeFragment.destroyFragment();
                    trans.remove(placeFragment);
                    if (placeFragment.getHomeType() == HomeType.Project) {
                        projectFragment.destroyFragment();
                        trans.remove(projectFragment);
                    } else if (placeFragment.getHomeType() == HomeType.Event) {
                        eventFragment.destroyFragment();
                        trans.remove(eventFragment);
                    }
                }
            }
        }

        trans.show(mapFragment);
        trans.show(placeListFragment);
        trans.commit();
        // The small search field loses focus and the keyboard is hidden through its window token
        // before the bar switches to MapScreen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(customActionBar.getSmallSearchEdit().getWindowToken(), 0);
        customActionBar.getSmallSearchEdit().clearFocus();
        setScreenType(ScreenType.MapScreen);
        showAcionBar(ScreenType.MapScreen);

    }

    public void pushToWebView(String url, Fragment fragment) {
        // Loads url into the shared web fragment over the given fragment, which is hidden, not
        // removed. The current screenType is stored in webFragment before the field becomes
        // WebScreen, and backPressed uses it to know what to show again.
        if (webFragment == null) {
            webFragment = new WebFragment();
        }
        webFragment.setUrl(url);
        webFragment.setScreenType(screenType);
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        trans.add(R.id.home_main, webFragment);
        trans.hide(fragment);
        showAcionBar(ScreenType.WebScreen);
        setScreenType(ScreenType.WebScreen);
        trans.commit();
    }

    public void pushToPlaceMap() {
        // Opens a map for the current place detail; placeFragment must exist and hold a Place or a
        // Project, and a Place takes precedence for the object, coordinate type and title.
        if (placeMapFragment == null) {
            placeMapFragment = new PlaceMapFragment();
        }
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        trans.add(R.id.home_main, placeMapFragment);
        trans.hide(placeFragment);
        trans.commit();
        // commit only schedules the transaction, and these setters run in this same call on the
        // fragment instance that was added.
        if (placeFragment.getPlace() != null) {
            placeMapFragment.setObject(placeFragment.getPlace());
            placeMapFragment.setCoordinateType(placeFragment.getPlace().getCoordinatesTypeEnum());
        } else {
            placeMapFragment.setObject(placeFragment.getProject());
            placeMapFragment.setCoordinateType(placeFragment.getProject().getCoordinatesTypeEnum());
        }
        if (placeFragment.getPlace() != null) {
            setActionBarTitle(placeFragment.getPlace().getTopTitle());
        } else {
            setActionBarTitle(placeFragment.getProject().getTopTitle());
        }
        setScreenType(ScreenType.PlaceMap);
        showAcionBar(ScreenType.PlaceMap);
    }

    public HomeType getHomeType() {
        return homeType;
    }

    public void setHomeType(HomeType homeType) {
        this.homeType = homeType;
    }

    public WebFragment getWebFragment() {
        return webFragment;
    }

    public void setWebFragment(WebFragment webFragment) {
        this.webFragment = webFragment;
    }

}
