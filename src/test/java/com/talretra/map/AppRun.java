package com.talretra.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinix.framework.map.services.data.DataManager;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.splash.SplashActivity;
import com.belvinix.map.services.web.CategoryService;
import com.belvinix.map.services.web.EventService;
import com.belvinix.map.services.web.PlaceService;
import com.belvinix.map.services.web.ProjectService;
import com.belvinix.map.services.web.SlideShowService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher does (SplashActivity, then the MainActivity it starts) against
 * the server replacement, and waits for the network calls that the screens make.
 */
public class AppRun {
	public static final String PHONE = "w360dp-h640dp-port";
	public static final String TABLET = "sw600dp-w1024dp-h600dp-land";

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	private AppRun(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Launches SplashActivity with the given extras and follows it into MainActivity. */
	public static AppRun start(String qualifiers, Intent extras) {
		TestServer.host();
		RuntimeEnvironment.setQualifiers(qualifiers);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return servicesIdle();
			}
		});
		Intent splash = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		if (extras != null) {
			splash.putExtras(extras);
		}
		Robolectric.buildActivity(SplashActivity.class, splash).setup();
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AppRun run = new AppRun(Robolectric.buildActivity(MainActivity.class, main).setup());
		run.settle();
		return run;
	}

	public static AppRun start(String qualifiers) {
		return start(qualifiers, null);
	}

	/** True when no service has a request in flight, and the app is online. */
	public static boolean servicesIdle() {
		RequestService[] services = { CategoryService.getCategoryService(), SlideShowService.getSlideShowService(),
				ProjectService.getProjectService(), EventService.getEventService(), PlaceService.getPlaceService() };
		for (RequestService service : services) {
			if (service.currentRequest != null) {
				return false;
			}
		}
		return !DataManager.getDataManager().offlineMode;
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static boolean idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					shadowOf(Looper.getMainLooper()).idle();
					return true;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	/** Waits until every request the screens made has been answered and handled. */
	public void settle() {
		idleUntil(new Callable<Boolean>() {
			int quiet = 0;

			public Boolean call() {
				quiet = servicesIdle() ? quiet + 1 : 0;
				return quiet > 10;
			}
		});
	}

	public <T extends View> T view(int id) {
		return find(activity.getWindow().getDecorView(), id);
	}

	/** The shown view with this id, searched depth first from root. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a view and waits for what it starts. */
	public void tap(View view) {
		view.performClick();
		settle();
	}

	/** Taps the shown text, through the nearest view that takes clicks. */
	public void tapText(String text) {
		View view = withText(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no shown text " + text);
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		tap(view);
	}

	private static View withText(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps row position of a shown list. */
	public void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Every non-empty text shown on screen. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	public String screenText() {
		return String.join("\n", texts());
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public Activity finish() {
		controller.pause().stop().destroy();
		settle();
		return activity;
	}
}
