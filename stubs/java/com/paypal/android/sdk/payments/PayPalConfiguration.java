// Stand-in for the PayPal SDK's PayPalConfiguration: no PayPal here (billing answers unpaid); it only
// carries the environment and client id the app sets.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/** The PayPal environment and client id, passed to {@link PayPalService} in an Intent. */
public class PayPalConfiguration implements Parcelable {

	public static final String ENVIRONMENT_PRODUCTION = "live";
	public static final String ENVIRONMENT_SANDBOX = "sandbox";

	private String mEnvironment;
	private String mClientId;

	public PayPalConfiguration() {
	}

	public PayPalConfiguration environment(String environment) {
		mEnvironment = environment;
		return this;
	}

	public PayPalConfiguration clientId(String clientId) {
		mClientId = clientId;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEnvironment);
		dest.writeString(mClientId);
	}

	public static final Parcelable.Creator<PayPalConfiguration> CREATOR = new Parcelable.Creator<PayPalConfiguration>() {
		@Override
		public PayPalConfiguration createFromParcel(Parcel in) {
			return new PayPalConfiguration().environment(in.readString()).clientId(in.readString());
		}

		@Override
		public PayPalConfiguration[] newArray(int size) {
			return new PayPalConfiguration[size];
		}
	};
}
