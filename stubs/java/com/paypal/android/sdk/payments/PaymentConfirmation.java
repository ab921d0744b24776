// Stand-in for the PayPal SDK's PaymentConfirmation: no PayPal here; billing answers unpaid, so
// PaymentActivity never returns one. It holds what the app reads from one: the payment id.
package com.paypal.android.sdk.payments;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** Proof of a completed payment, as PaymentActivity would return it. */
public class PaymentConfirmation implements Parcelable {

	private final String mPaymentId;

	PaymentConfirmation(String paymentId) {
		mPaymentId = paymentId;
	}

	/** The confirmation as JSON: {"response": {"id": payment id}}. */
	public JSONObject toJSONObject() {
		try {
			return new JSONObject().put("response", new JSONObject().put("id", mPaymentId));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPaymentId);
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel in) {
			return new PaymentConfirmation(in.readString());
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
