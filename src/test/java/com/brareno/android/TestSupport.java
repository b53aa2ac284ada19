package com.brareno.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs a stub server for a test class and waits for the app's asynchronous answers. */
final class TestSupport {

	private TestSupport() {
	}

	static StubServer startServer() throws Exception {
		StubServer server = StubServer.fromProject();
		System.setProperty("brareno.server", server.start());
		return server;
	}

	/**
	 * Runs the UI thread's queue until the condition holds (answers come from OkHttp's threads).
	 * The loading dialogs animate forever, so frames run only as the clock is moved on.
	 */
	static void waitUntil(BooleanSupplier condition) {
		ShadowChoreographer.setPaused(true);
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 30 s");
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every text shown in the tree under root, snackbars included when root is the decor view. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	static boolean shows(android.app.Activity activity, String text) {
		return texts(activity.getWindow().getDecorView()).contains(text);
	}

	/** The colour a laid-out view shows at (x, y), as drawn under NATIVE graphics; 0 before layout. */
	static int pixel(View view, int x, int y) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return 0;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
