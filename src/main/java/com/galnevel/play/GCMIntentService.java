package com.galnevel.play;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * The app's push receiver. GCM hands it the device's registration id, which it registers with the
 * app's server, and each push message, which it shows as a notification; a tap on it starts the app
 * with the push's data (message, apptab_id…), and SplashScreen passes them on to HomeFragment.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String CHANNEL_ID = "push";

	/** Each notification keeps its own id and its own tap intent. */
	private static int sNotificationId = (int) System.currentTimeMillis();

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The server did not take it: unregister, as PreviewFeaturesActivity does, so the next opening registers again.
		if (!GCMServerUtilities.register(context, registrationId)) {
			GCMRegistrar.unregister(context);
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent open = new Intent(context, SplashScreen.class);
		open.putExtras(intent);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = ++sNotificationId;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		manager.notify(id, builder.setSmallIcon(R.drawable.icon).setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("message")).setContentIntent(pendingIntent).setAutoCancel(true).build());
	}
}
