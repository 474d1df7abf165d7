/*
 * Runs the app screen by screen outside a device, following each activity it starts. main passes
 * the activity name and run time to host through system properties and runs it as a JUnit test
 * under Robolectric. host starts the local API server, then repeatedly advances the main looper
 * and relaunches whatever activity the current screen started. At the end it dumps the final
 * screen's visible texts and a PNG of its window.
 */
package com.xd.android.ablx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import apistub.ApiServer;

/**
 * The start, not a test: hosts the app under Robolectric against the API stand-in, launches the
 * manifest's launcher (or the activity named first on the command line), runs it for some seconds
 * (second argument, default 6) following each screen it opens, then prints the texts the screen
 * shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	public static void main(String[] args) {
		// System properties are the channel to host, because JUnitCore builds the test instance
		// itself and passes no arguments.
		System.setProperty("host.activity", args.length > 0 ? args[0] : "com.xd.android.ablx.activity.main.SplashActivity");
		System.setProperty("host.seconds", args.length > 1 ? args[1] : "6");
		Result result = JUnitCore.runClasses(AppHost.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// The exit code is 0 only when the hosted run threw nothing.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void host() throws Exception {
		System.out.println("API stand-in at " + ApiServer.start());
		Class<?> cls = Class.forName(System.getProperty("host.activity"));
		Activity screen = launch(new Intent(RuntimeEnvironment.getApplication(), cls));
		int seconds = Integer.parseInt(System.getProperty("host.seconds"));
		// Each step advances the looper clock by 100 ms and sleeps 50 ms of real time for
		// background threads; the default of 6 seconds gives 60 steps.
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			// Only the most recent start request is read, and it is consumed, so a screen that
			// starts two activities in one step is followed to the later one.
			Intent next = shadowOf(screen).getNextStartedActivity();
			// Implicit intents have no component class to load, so they are not followed.
			if (next != null && next.getComponent() != null) {
				screen = launch(next);
			}
		}
		System.out.println("Screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		for (String text : AppTest.texts(root)) {
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		}
		// The bitmap takes the decor view's laid-out size; a view with zero width or height would
		// make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	/**
	 * Loads the class named by the intent's component and runs it through create, start and resume
	 * with that intent.
	 */
	private static Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Opens " + cls.getSimpleName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
