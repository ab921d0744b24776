/*
 * Holds one app tab's id, feature, custom name, sort order and images, all as strings, and moves
 * between screens through Android parceling. The private Parcel constructor reads the seven
 * strings in exactly the order writeToParcel writes them, and CREATOR calls that constructor. The
 * two lists must stay in step: a new field has to be written and read at the same position in
 * both.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

import android.os.Parcel;
import android.os.Parcelable;

/** One row of table_sections: a tab of the app, carried in Bundles as HOME_TAB_DATA. */
public class HomeTabData implements Parcelable, Serializable {

	/**
	 * Version tag for the Serializable path, which this class keeps alongside its hand-written
	 * Parcelable form.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;
	private String feature_id;
	private String tab_custom_name;
	/**
	 * The sort order is a string, so ordering by it without parsing is textual: "10" comes before
	 * "9".
	 */
	private String sort_order;
	private String tab_logo_selected_image;
	private String tab_logo_unselected_image;
	private String bg_image;

	public HomeTabData() {
	}

	private HomeTabData(Parcel in) {
		// Each readString takes the next string in the parcel, so reading these in a different
		// order than writeToParcel silently puts values in the wrong fields instead of failing.
		_id = in.readString();
		feature_id = in.readString();
		tab_custom_name = in.readString();
		sort_order = in.readString();
		tab_logo_selected_image = in.readString();
		tab_logo_unselected_image = in.readString();
		bg_image = in.readString();
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFeature_id() {
		return feature_id;
	}

	public void setFeature_id(String feature_id) {
		this.feature_id = feature_id;
	}

	public String getTab_custom_name() {
		return tab_custom_name;
	}

	public void setTab_custom_name(String tab_custom_name) {
		this.tab_custom_name = tab_custom_name;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public String getTab_logo_selected_image() {
		return tab_logo_selected_image;
	}

	public void setTab_logo_selected_image(String tab_logo_selected_image) {
		this.tab_logo_selected_image = tab_logo_selected_image;
	}

	public String getTab_logo_unselected_image() {
		return tab_logo_unselected_image;
	}

	public void setTab_logo_unselected_image(String tab_logo_unselected_image) {
		this.tab_logo_unselected_image = tab_logo_unselected_image;
	}

	public String getBg_image() {
		return bg_image;
	}

	public void setBg_image(String bg_image) {
		this.bg_image = bg_image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeString(feature_id);
		dest.writeString(tab_custom_name);
		dest.writeString(sort_order);
		dest.writeString(tab_logo_selected_image);
		dest.writeString(tab_logo_unselected_image);
		dest.writeString(bg_image);
	}

	public static final Parcelable.Creator<HomeTabData> CREATOR = new Parcelable.Creator<HomeTabData>() {
		public HomeTabData createFromParcel(Parcel in) {
			return new HomeTabData(in);
		}

		public HomeTabData[] newArray(int size) {
			return new HomeTabData[size];
		}
	};
}
