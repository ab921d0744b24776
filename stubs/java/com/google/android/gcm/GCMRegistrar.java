// Stand-in for Google's GCM client GCMRegistrar: no push service here; registering gives a
// registration id made on the device once per app install and kept in SharedPreferences, which the
// app then registers with its own server (GCMServerUtilities).
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

/** Device registration for push messages. */
public final class GCMRegistrar {

	private static final String PREFS_NAME = "gcm_registrar";
	private static final String PROPERTY_REG_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** Every device has this stand-in service: nothing to check. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest: nothing to check. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Makes and keeps a registration id unless one is kept already. */
	public static void register(Context context, String... senderIds) {
		if (getRegistrationId(context).equals("")) {
			getPrefs(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
		}
	}

	/** Forgets the registration id; the next register makes a new one. */
	public static void unregister(Context context) {
		getPrefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
