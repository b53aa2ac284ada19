/*
 * Robolectric tests for the launcher and the push-message service. The launcher test builds
 * MainActivity twice, once without and once with the sign-in flag in the "auth" preferences, and
 * reads which screen each launch starts. The push test feeds a RemoteMessage to FCMService and
 * inspects the notification it posts, including the intent its tap would fire.
 */
package com.brareno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Asserts that the launcher finished itself and returns the class name of the activity it
	 * started. getNextStartedActivity removes the intent it returns, so each launch is read
	 * exactly once.
	 */
	private static String routeOf(MainActivity activity) {
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherRoutesBySignInState() {
		assertEquals(LoginActivity.class.getName(), routeOf(Robolectric.buildActivity(MainActivity.class).setup().get()));
		// commit writes synchronously, so the second MainActivity sees "logged" = "status" and
		// routes to the dashboard instead of the login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString("logged", "status").commit();
		assertEquals(DeshboardActivity.class.getName(), routeOf(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	public void pushMessagePostsNotificationThatOpensTheApp() {
		// setupService creates the service and runs its onCreate. The message carries only data
		// keys, so the title and body the notification shows come from "title" and "body".
		FCMService service = Robolectric.setupService(FCMService.class);
		Bundle data = new Bundle();
		data.putString("title", "New offer");
		data.putString("body", "Panjabi prices drop today");
		service.onMessageReceived(new RemoteMessage(data));
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("New offer", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Panjabi prices drop today", notification.extras.getString(Notification.EXTRA_TEXT));
		PendingIntent open = notification.contentIntent;
		// getSavedIntent returns the intent wrapped in the PendingIntent without sending it. It
		// must target MainActivity and carry the message title as an extra.
		Intent intent = shadowOf(open).getSavedIntent();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("New offer", intent.getStringExtra("title"));
	}
}
