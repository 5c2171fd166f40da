package com.talretra.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric against the server replacement, prints the texts on
 * the home screen and saves target/screen-phone.png (or screen-tablet.png with -Dtablet=true).
 * mvn test -Dtest=AppLaunch [-Dtablet=true] [-Dserver.host=http://127.0.0.1:8080]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {
	private static final boolean TABLET = Boolean.getBoolean("tablet");

	@BeforeClass
	public static void startServer() {
		System.out.println("server: " + TestServer.host());
	}

	@Test
	public void launch() throws Exception {
		RuntimeEnvironment.setQualifiers(TABLET ? "sw600dp-w1024dp-h600dp-land" : "w360dp-h640dp-port");
		Robolectric.buildActivity(SplashActivity.class).setup();
		Application application = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(application).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		View screen = activity.getWindow().getDecorView();

		// Network calls and image loads run on their own threads and report on the main looper.
		long end = System.currentTimeMillis() + 10000, settled = Long.MAX_VALUE;
		while (System.currentTimeMillis() < Math.min(end, settled)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (settled == Long.MAX_VALUE && listsFilled(screen)) {
				settled = System.currentTimeMillis() + 1500;
			}
			Thread.sleep(50);
		}

		List<String> texts = new ArrayList<String>();
		collect(screen, texts);
		System.out.println("---- on screen (" + (TABLET ? "tablet" : "phone") + ") ----");
		for (String text : texts) {
			System.out.println(text);
		}

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + (TABLET ? "tablet" : "phone") + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	/** True once the screen shows lists and every one of them has rows. */
	private static boolean listsFilled(View view) {
		List<ListView> lists = new ArrayList<ListView>();
		findLists(view, lists);
		for (ListView list : lists) {
			if (list.getCount() == 0) {
				return false;
			}
		}
		return !lists.isEmpty();
	}

	private static void findLists(View view, List<ListView> lists) {
		if (view instanceof ListView && view.isShown()) {
			lists.add((ListView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findLists(((ViewGroup) view).getChildAt(i), lists);
			}
		}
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
}
