/*
 * One choice of an item's option group, read from JSON by the superclass and restored from a
 * Parcel through Java serialisation.
 */
package com.galnevel.entities.menu;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** One choice of an item's option group. */
public class OptionAttributeOptions extends AttributeOption {

	public OptionAttributeOptions(JSONObject jsonObject) {
		super(jsonObject);
	}

	public static final Parcelable.Creator<OptionAttributeOptions> CREATOR = new Parcelable.Creator<OptionAttributeOptions>() {
		public OptionAttributeOptions createFromParcel(Parcel in) {
			// Fails with a ClassCastException unless the parcel holds a serialised instance of
			// this class.
			return (OptionAttributeOptions) in.readSerializable();
		}

		public OptionAttributeOptions[] newArray(int size) {
			return new OptionAttributeOptions[size];
		}
	};
}
