package com.talretra.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		AppRun app = AppRun.start(TABLET ? AppRun.TABLET : AppRun.PHONE);
		// Images load on their own threads: give them a moment before the picture is taken.
		final long shot = System.currentTimeMillis() + 1500;
		AppRun.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > shot;
			}
		});

		System.out.println("---- on screen (" + (TABLET ? "tablet" : "phone") + ") ----");
		for (String text : app.texts()) {
			System.out.println(text);
		}

		View screen = app.activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + (TABLET ? "tablet" : "phone") + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}
}
