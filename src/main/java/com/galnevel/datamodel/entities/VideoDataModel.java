/*
 * Holds one video entry with title, meta text, thumbnail and playback URLs, source, view count,
 * sort order and video id, with the identity and timestamp fields fixed by the constructor. Its
 * Parcelable side is built on its Serializable one: writeToParcel writes the whole object as one
 * serialized value and CREATOR reads it back with readSerializable, so both paths carry the same
 * fields. Any field added must itself be serializable.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A video, carried in Bundles to its details screen.
 */
public class VideoDataModel implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String videoTitle;
	private String videoMeta;
	private String videoThumbURL;
	private String videoURL;
	private String videoSource;
	/**
	 * The view count is kept as a string, not a number.
	 */
	private String views;
	private int sortOrder;
	private String videoId;

	public VideoDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public int getId() {
		return id;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoMeta() {
		return videoMeta;
	}

	public void setVideoMeta(String videoMeta) {
		this.videoMeta = videoMeta;
	}

	public String getVideoThumbURL() {
		return videoThumbURL;
	}

	public void setVideoThumbURL(String videoThumbURL) {
		this.videoThumbURL = videoThumbURL;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<VideoDataModel> CREATOR = new Parcelable.Creator<VideoDataModel>() {
		public VideoDataModel createFromParcel(Parcel source) {
			// The cast holds because writeToParcel stored this same type; a parcel written another
			// way would fail here with ClassCastException.
			return (VideoDataModel) source.readSerializable();
		}

		public VideoDataModel[] newArray(int size) {
			return new VideoDataModel[size];
		}
	};
}
