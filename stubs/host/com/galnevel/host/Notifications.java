/*
 * Part of the stand-in for the Android device (Host): it runs the services that the app and the push service
 * start (the app's GCMIntentService posts a push's notification), prints each notification posted as
 * "-- notification <text>", and opens one when the user taps its text, as a phone's notification shade does.
 */
package com.galnevel.host;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

class Notifications {

	/** The keys of the notifications printed already. */
	private final Set<String> mPrinted = new HashSet<>();

	/** Runs the next service started, an IntentService until its work is done; false if none was started. */
	static boolean runStartedService() throws Exception {
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null) {
			return false;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		if (service.get() instanceof IntentService) {
			for (int i = 0; i < 600 && !Shadows.shadowOf(service.get()).isStoppedBySelf(); i++) {
				Thread.sleep(50);
			}
			service.destroy();
		}
		return true;
	}

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(StatusBarNotification posted) {
		CharSequence text = posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
		return text == null ? "" : text.toString().trim();
	}

	/** Prints the notifications posted since the last screen. */
	void print() {
		for (StatusBarNotification posted : manager().getActiveNotifications()) {
			if (mPrinted.add(posted.getKey())) {
				System.out.println("-- notification " + text(posted));
			}
		}
	}

	/** Opens the notification showing the text, and clears it if it clears on a tap; false if none shows it. */
	boolean tap(String what) {
		for (StatusBarNotification posted : manager().getActiveNotifications()) {
			if (text(posted).equalsIgnoreCase(what)) {
				if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					manager().cancel(posted.getTag(), posted.getId());
				}
				try {
					posted.getNotification().contentIntent.send();
				} catch (PendingIntent.CanceledException e) {
					throw new IllegalStateException(e);
				}
				return true;
			}
		}
		return false;
	}
}
