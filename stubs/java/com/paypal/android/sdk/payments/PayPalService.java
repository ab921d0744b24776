// Stand-in for the PayPal SDK's PayPalService: no PayPal here (billing answers unpaid); the app
// starts and stops it with its configuration, and it talks to no one.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The PayPal background service: started only, never bound. */
public class PayPalService extends Service {

	public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
