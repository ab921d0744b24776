package com.galnevel.entities.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnevel.datamodel.entities.IPhotoData;

import java.io.Serializable;

import org.json.JSONObject;

/** A picture of a catalog section or item: `{id, thumbImg, largeImg, caption}`. */
public class Photo implements IPhotoData, Serializable {

	private String largeImage;

	public Photo(JSONObject jsonObject) {
		largeImage = jsonObject.optString("largeImg");
	}

	public String getLargeImage() {
		return largeImage;
	}

	/** Always 1: a single image, not a folder. */
	@Override
	public int getType() {
		return 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		public Photo createFromParcel(Parcel in) {
			return (Photo) in.readSerializable();
		}

		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}
