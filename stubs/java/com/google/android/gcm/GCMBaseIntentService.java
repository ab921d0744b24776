// Stand-in for Google's GCM client GCMBaseIntentService: no push service here. It is the base of the app's own
// GCMIntentService, which the GCMRegistrar stand-in starts with the device's registration id or a push message;
// it hands each to the app's callback off the main thread, one at a time.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Receives the device's registration id and the push messages for the app. */
public abstract class GCMBaseIntentService extends IntentService {

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	/** The device is registered: the app tells its server the id. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** A push message arrived: its data are the intent's extras. */
	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(intent.getAction())) {
			onRegistered(getApplicationContext(), intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (INTENT_FROM_GCM_MESSAGE.equals(intent.getAction())) {
			onMessage(getApplicationContext(), intent);
		}
	}
}
