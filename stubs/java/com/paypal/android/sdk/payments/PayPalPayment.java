// Stand-in for the PayPal SDK's PayPalPayment: no PayPal here (billing answers unpaid); it only
// carries the amount, currency, description and intent of the payment asked for.
package com.paypal.android.sdk.payments;

import java.math.BigDecimal;

import android.os.Parcel;
import android.os.Parcelable;

/** A payment to ask {@link PaymentActivity} for. */
public class PayPalPayment implements Parcelable {

	public static final String PAYMENT_INTENT_SALE = "sale";

	private final BigDecimal mAmount;
	private final String mCurrencyCode;
	private final String mShortDescription;
	private final String mPaymentIntent;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
		mAmount = amount;
		mCurrencyCode = currencyCode;
		mShortDescription = shortDescription;
		mPaymentIntent = paymentIntent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAmount.toPlainString());
		dest.writeString(mCurrencyCode);
		dest.writeString(mShortDescription);
		dest.writeString(mPaymentIntent);
	}

	public static final Parcelable.Creator<PayPalPayment> CREATOR = new Parcelable.Creator<PayPalPayment>() {
		@Override
		public PayPalPayment createFromParcel(Parcel in) {
			return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString());
		}

		@Override
		public PayPalPayment[] newArray(int size) {
			return new PayPalPayment[size];
		}
	};
}
