/*
 * Runs as a single JUnit test. It starts the stub server and points brareno.server at it before
 * any activity exists. It then walks the app by hand, because Robolectric only records the intents
 * an activity starts. follow polls for the next recorded intent and builds that activity with the
 * intent, so its extras arrive. show prints the texts and draws the window into a PNG. The server
 * is stopped in finally, even when a step throws.
 */
package com.brareno.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (see README): runs the app under Robolectric against the stub server.
 * Launches MainActivity, follows it to the screen it opens, prints that screen's activity and
 * visible texts and saves a screenshot to target/start-screen.png. With -Dstart.email and
 * -Dstart.pass it then signs in on the login screen and shows the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.fromProject();
		// It must be set before MainActivity runs, since every request and image URL goes through
		// RequestNetworkController.resolve.
		System.setProperty("brareno.server", server.start());
		System.out.println("Stub server: " + server.url());
		try {
			// Granted before any screen is built, so screens that check this permission find it
			// held.
			shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Activity screen = follow(main);
			String email = System.getProperty("start.email");
			// Sign-in runs only when the launcher chose the login screen; a stored session skips
			// it.
			if (email != null && screen instanceof LoginActivity) {
				((EditText) screen.findViewById(R.id.email_edittxt)).setText(email);
				((EditText) screen.findViewById(R.id.pass_edittxt)).setText(System.getProperty("start.pass", ""));
				screen.findViewById(R.id.login_btn).performClick();
				screen = follow(screen);
			}
			show(screen);
		} finally {
			server.stop();
		}
	}

	private static Activity follow(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda, which can capture only
		// effectively final locals.
		TestSupport.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
		// A fixed 1.5 s pause after setup lets requests the new screen starts come back before it
		// is shown.
		long settle = System.currentTimeMillis() + 1500;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > settle);
		return activity;
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		for (String text : TestSupport.texts(root)) {
			if (!text.trim().isEmpty()) {
				System.out.println("  " + text);
			}
		}
		// Both sizes are at least 1, because createBitmap rejects a zero width or height, as an
		// unmeasured view would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, so it resolves against the working directory, whose target folder must
		// exist for FileOutputStream to open it.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
