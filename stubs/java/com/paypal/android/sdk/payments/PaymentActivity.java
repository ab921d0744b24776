// Stand-in for the PayPal SDK's PaymentActivity: no PayPal here; billing answers unpaid, so the
// screen finishes at once with RESULT_CANCELED and no confirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/** The PayPal payment screen: every payment ends cancelled. */
public class PaymentActivity extends Activity {

	public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
	public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
	public static final int RESULT_EXTRAS_INVALID = Activity.RESULT_FIRST_USER + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
