package com.brareno.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.google.android.material.snackbar.Snackbar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Material's SnackbarManager holds a snackbar that waits behind another one only through a weak
 * reference. The tests allocate so much that the JVM often collects it before its turn, and its
 * message is then never shown. This shadow keeps the last few snackbars shown alive.
 */
@Implements(value = Snackbar.class, isInAndroidSdk = false)
public class KeepQueuedSnackbars {

	private static final Deque<Snackbar> kept = new ArrayDeque<>();

	@RealObject
	private Snackbar snackbar;

	@Implementation
	protected void show() {
		synchronized (kept) {
			kept.addFirst(snackbar);
			if (kept.size() > 8) {
				kept.removeLast();
			}
		}
		reflector(SnackbarReflector.class, snackbar).show();
	}

	@ForType(Snackbar.class)
	interface SnackbarReflector {
		@Direct
		void show();
	}
}
