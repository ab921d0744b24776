/*
 * Holds one news item: identity fields fixed in the constructor, a title, category, body, image
 * and thumbnail, link, date text and sort position, plus a list of extra NewsPhotoDataModel
 * images. It is Parcelable through Java serialization. writeToParcel writes the item and its image
 * list as one value, and CREATOR returns a new deserialized copy.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A news item, carried in Bundles to its details screen.
 */
public class NewsDataModel implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String title;
	private String category;
	private String content;
	private String img;
	private String imgThumb;
	private String url;
	/**
	 * date is kept as text, with no parsing or format check here.
	 */
	private String date;
	private int sortOrder;
	/**
	 * Stays null until setListOfImages runs. It is serialized together with the item, so
	 * NewsPhotoDataModel must stay Serializable.
	 */
	private ArrayList<NewsPhotoDataModel> listOfImages;

	/**
	 * Sets only the identity and timestamp fields. The title, content and the other fields stay
	 * null until they are set.
	 */
	public NewsDataModel(int id, int mobapp_id, String created, String modified) {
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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

	public String getImgThumb() {
		return imgThumb;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setListOfImages(ArrayList<NewsPhotoDataModel> listOfImages) {
		this.listOfImages = listOfImages;
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<NewsDataModel> CREATOR = new Parcelable.Creator<NewsDataModel>() {
		public NewsDataModel createFromParcel(Parcel source) {
			return (NewsDataModel) source.readSerializable();
		}

		public NewsDataModel[] newArray(int size) {
			return new NewsDataModel[size];
		}
	};
}
