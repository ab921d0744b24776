/*
 * Holds one menu photo folder: identity fields fixed in the constructor, a name, a root flag, a
 * sort position and the list of its MenuDataModel images. It shares IPhotoData with its images and
 * reports type 0, so one grid can mix folders and images. Parceling serializes the folder and its
 * image list as one value, so each image must also stay Serializable.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A menu photo folder; its images are in getMenudatamodal().
 */
public class MenucategoryDataModel implements IPhotoData, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private boolean root;
	private String name;
	private int sortOrder;
	private ArrayList<MenuDataModel> menudatamodal;

	/**
	 * Sets only the identity and timestamp fields. The name, root flag and image list stay null or
	 * false until their setters are called.
	 */
	public MenucategoryDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Returns the stored list itself, or null if it was never set. Changes made to the returned
	 * list change the folder's contents.
	 */
	public ArrayList<MenuDataModel> getMenudatamodal() {
		return menudatamodal;
	}

	public void setMenudatamodal(ArrayList<MenuDataModel> menudatamodal) {
		this.menudatamodal = menudatamodal;
	}

	/** A folder of the menu photo grid, holding its images in getMenudatamodal(). */
	public int getType() {
		return 0;
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<MenucategoryDataModel> CREATOR = new Parcelable.Creator<MenucategoryDataModel>() {
		public MenucategoryDataModel createFromParcel(Parcel source) {
			return (MenucategoryDataModel) source.readSerializable();
		}

		public MenucategoryDataModel[] newArray(int size) {
			return new MenucategoryDataModel[size];
		}
	};
}
