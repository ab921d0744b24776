// Stand-in for Google's GCM client GCMRegistrar: no push service here; registering gives a
// registration id made on the device once per app install and kept in SharedPreferences, which the
// app's GCMIntentService then registers with its own server (GCMServerUtilities). It also plays the
// push service's part: a server in this JVM sends a message to a registration id, and the device that
// made the id hands it to the app's GCMIntentService.
package com.google.android.gcm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Device registration for push messages. */
public final class GCMRegistrar {

	private static final String PREFS_NAME = "gcm_registrar";
	private static final String PROPERTY_REG_ID = "registration_id";

	/** The registered devices by registration id, as the push service knows them: the app on each. */
	private static final Map<String, Context> sDevices = new HashMap<String, Context>();

	private GCMRegistrar() {
	}

	/** Every device has this stand-in service: nothing to check. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest, only the app's GCMIntentService: nothing to check. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Makes and keeps a registration id unless one is kept already, and hands it to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		if (getRegistrationId(context).equals("")) {
			getPrefs(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
		}
		String regId = getRegistrationId(context);
		synchronized (sDevices) {
			sDevices.put(regId, context.getApplicationContext());
		}
		deliver(context.getApplicationContext(), new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
				.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId));
	}

	/** Forgets the registration id; the next register makes a new one. */
	public static void unregister(Context context) {
		synchronized (sDevices) {
			sDevices.remove(getRegistrationId(context));
		}
		getPrefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	/** The push service: a server sends the message's data to a registration id; the device holding it gets them. */
	public static void send(String regId, Map<String, String> data) {
		Context context;
		synchronized (sDevices) {
			context = sDevices.get(regId);
		}
		if (context == null) {
			return;
		}
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_MESSAGE);
		for (Map.Entry<String, String> field : data.entrySet()) {
			intent.putExtra(field.getKey(), field.getValue());
		}
		deliver(context, intent);
	}

	/** Starts the app's GCMIntentService with the intent from the main thread, as the device does. */
	private static void deliver(final Context context, final Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.startService(intent);
			}
		});
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
