/*
 * Holds one promotion: identity fields fixed in the constructor, a title, body, full image, small
 * and big thumbnails, a link and a sort position. It is Parcelable through Java serialization.
 * writeToParcel stores the object with writeSerializable, and CREATOR reads back a new copy, so
 * edits on the receiving side do not reach the sender's object.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A promotion, carried in Bundles to its details screen.
 */
public class PromotionDataModel implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String title;
	private String content;
	private String img;
	/**
	 * imgThumbSmall and imgThumbBig are independent strings, and either may be null.
	 */
	private String imgThumbSmall;
	private String imgThumbBig;
	private String url;
	private int sortOrder;

	/**
	 * Sets only the id, app id and two timestamp strings. The title, content and images stay null
	 * until they are set.
	 */
	public PromotionDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgThumbSmall() {
		return imgThumbSmall;
	}

	public void setImgThumbSmall(String imgThumbSmall) {
		this.imgThumbSmall = imgThumbSmall;
	}

	public void setImgThumbBig(String imgThumbBig) {
		this.imgThumbBig = imgThumbBig;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<PromotionDataModel> CREATOR = new Parcelable.Creator<PromotionDataModel>() {
		public PromotionDataModel createFromParcel(Parcel source) {
			// The cast expects the value that writeToParcel wrote at this parcel position. Another
			// type there fails with ClassCastException.
			return (PromotionDataModel) source.readSerializable();
		}

		public PromotionDataModel[] newArray(int size) {
			return new PromotionDataModel[size];
		}
	};
}
