package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The albums and loose photos of a photo tab, carried in a Bundle.
 */
public class PhotoAlbumList implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<AlbumData> albumData;
	private ArrayList<PhotoDataModel> photos;

	public ArrayList<AlbumData> getAlbumData() {
		return albumData;
	}

	public void setAlbumData(ArrayList<AlbumData> albumData) {
		this.albumData = albumData;
	}

	public ArrayList<PhotoDataModel> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PhotoDataModel> photos) {
		this.photos = photos;
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<PhotoAlbumList> CREATOR = new Parcelable.Creator<PhotoAlbumList>() {
		public PhotoAlbumList createFromParcel(Parcel source) {
			return (PhotoAlbumList) source.readSerializable();
		}

		public PhotoAlbumList[] newArray(int size) {
			return new PhotoAlbumList[size];
		}
	};
}
