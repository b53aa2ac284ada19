/*
 * Turns incoming Firebase data messages into high-priority notifications that open MainActivity
 * with the message's title and body as extras. Messages without a data payload show nothing.
 */
package com.brareno.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase calls onMessageReceived for each message that reaches the app.
 */
public class FCMService extends FirebaseMessagingService{
	/**
	 * A repeated createNotificationChannel call with this id does not add a second channel.
	 */
	private static final String CHANNEL_ID = "fcm_channel";
	
	@Override
	public  void onMessageReceived(RemoteMessage message) {
		// Reads only the "title" and "body" data keys, and either may be null if the sender omits
		// it.
		if(message.getData().size() > 0) showNotification(message.getData().get("title"), message.getData().get("body"));
	}
	private void showNotification(String _title, String _body) {
		Intent activityIntent = new Intent(this, MainActivity.class);
		// If MainActivity is already in the task, the activities above it are cleared.
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activityIntent.putExtra("title", _title);
		activityIntent.putExtra("message", _body);
		
		// A request code of its own per notification, so each one keeps its own title and body
		PendingIntent PI = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		// The channel is registered before every notification so it exists on first use.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "FCM Channel", NotificationManager.IMPORTANCE_HIGH);
		manager.createNotificationChannel(channel);
		
		NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
		
		.setSmallIcon(R.drawable.ic_notification)
		.setContentTitle(_title)
		.setContentText(_body)
		.setAutoCancel(true)
		.setPriority(NotificationCompat.PRIORITY_HIGH)
		.setContentIntent(PI)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(_body));
		
		// Using the current time as the id lets a new notification stand beside earlier ones
		// rather than replacing them.
		if (manager != null) manager.notify((int) System.currentTimeMillis(), notification.build());
	}
}
