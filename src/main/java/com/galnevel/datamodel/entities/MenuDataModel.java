/*
 * Holds one image of a menu photo folder: its id, owning category id, original image location,
 * caption and sort position. As an IPhotoData it reports type 1, which sets it apart from the
 * folder type MenucategoryDataModel, which reports 0 in the same grid. Parceling goes through Java
 * serialization, so an image read back from a Parcel is a new copy.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image of a menu photo folder.
 */
public class MenuDataModel implements IPhotoData, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int menu_category_id;
	private String menuImgOriginal;
	private String caption;
	private int sortOrder;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMenu_category_id(int menu_category_id) {
		this.menu_category_id = menu_category_id;
	}

	public String getMenuImgOriginal() {
		return menuImgOriginal;
	}

	public void setMenuImgOriginal(String menuImgOriginal) {
		this.menuImgOriginal = menuImgOriginal;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/** An image of the menu photo grid. */
	public int getType() {
		return 1;
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<MenuDataModel> CREATOR = new Parcelable.Creator<MenuDataModel>() {
		public MenuDataModel createFromParcel(Parcel source) {
			// Reads back exactly what writeToParcel wrote. The cast fails if the parcel position
			// holds another type.
			return (MenuDataModel) source.readSerializable();
		}

		public MenuDataModel[] newArray(int size) {
			return new MenuDataModel[size];
		}
	};
}
