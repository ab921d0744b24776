/*
 * Addon form of AttributeOption; all parsing and parcelling come from the parent, which writes the
 * object as one serialized value.
 */
package com.galnevel.entities.menu;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** One choice of an item's addon group. */
public class AddonAttributeOptions extends AttributeOption {

	public AddonAttributeOptions(JSONObject jsonObject) {
		super(jsonObject);
	}

	public static final Parcelable.Creator<AddonAttributeOptions> CREATOR = new Parcelable.Creator<AddonAttributeOptions>() {
		public AddonAttributeOptions createFromParcel(Parcel in) {
			// Reads back what the parent's writeToParcel stored with writeSerializable; the cast
			// expects that object to be an AddonAttributeOptions.
			return (AddonAttributeOptions) in.readSerializable();
		}

		public AddonAttributeOptions[] newArray(int size) {
			return new AddonAttributeOptions[size];
		}
	};
}
