/*
 * Holds one event's details: the constructor sets identity and timestamps, and everything else is
 * set afterwards. It is Parcelable, but its parceling goes through Java serialization:
 * writeToParcel writes the whole object as one Serializable value and CREATOR reads it back by
 * casting. Every field it holds, including the nested CountryDataModel, must therefore itself be
 * serializable.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An event, carried in Bundles to its details screen.
 */
public class EventDataModel implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String title;
	private String img;
	private String startDate;
	/**
	 * The timezone is an int here, unlike the string timezone kept by CountryDataModel and
	 * LocationPropertyDataModel, and it is stored as given with no conversion.
	 */
	private int timezone;
	private String endDate;
	private String description;
	private String venue;
	private CountryDataModel countryData;
	private String city;
	private String ticketURL;
	/**
	 * The country is kept both as the raw id string and as the CountryDataModel in countryData,
	 * and the two setters do not keep them in step.
	 */
	private String country_id;
	private String imgThumb;
	private int sortOrder;

	public EventDataModel(int id, int mobapp_id, String created, String modified) {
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getTimezone() {
		return timezone;
	}

	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public CountryDataModel getCountryData() {
		return countryData;
	}

	public void setCountryData(CountryDataModel countryData) {
		this.countryData = countryData;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTicketURL() {
		return ticketURL;
	}

	public void setTicketURL(String ticketURL) {
		this.ticketURL = ticketURL;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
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

	public static final Parcelable.Creator<EventDataModel> CREATOR = new Parcelable.Creator<EventDataModel>() {
		public EventDataModel createFromParcel(Parcel source) {
			// The cast assumes the slot holds an EventDataModel written by writeToParcel; any
			// other serialized type throws ClassCastException here.
			return (EventDataModel) source.readSerializable();
		}

		public EventDataModel[] newArray(int size) {
			// Only allocates an array of the requested length, every slot null, for the framework
			// to fill.
			return new EventDataModel[size];
		}
	};
}
