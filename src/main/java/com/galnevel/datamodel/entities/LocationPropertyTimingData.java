/*
 * Holds one day's opening windows for a location property: start and end times for pickup,
 * delivery and dine-in, plus the day label and the owning property's id. All values are plain
 * fields set through setters. Nothing is computed or checked, and instances can be written with
 * Java serialization.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class LocationPropertyTimingData implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after fields are added. Fields
	 * missing from an older stream come back as null or 0.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String day;
	/**
	 * Each start and end value is stored as the raw string it was given, with no parsing, ordering
	 * check or time zone handling here.
	 */
	private String pickup_hours_start;
	private String pickup_hours_end;
	private String delivery_hours_start;
	private String delivery_hours_end;
	private String dinein_hours_start;
	private String dinein_hours_end;
	private int locationPropertyID;

	public void setId(int id) {
		this.id = id;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getPickup_hours_start() {
		return pickup_hours_start;
	}

	public void setPickup_hours_start(String pickup_hours_start) {
		this.pickup_hours_start = pickup_hours_start;
	}

	public String getPickup_hours_end() {
		return pickup_hours_end;
	}

	public void setPickup_hours_end(String pickup_hours_end) {
		this.pickup_hours_end = pickup_hours_end;
	}

	public String getDelivery_hours_start() {
		return delivery_hours_start;
	}

	public void setDelivery_hours_start(String delivery_hours_start) {
		this.delivery_hours_start = delivery_hours_start;
	}

	public String getDelivery_hours_end() {
		return delivery_hours_end;
	}

	public void setDelivery_hours_end(String delivery_hours_end) {
		this.delivery_hours_end = delivery_hours_end;
	}

	public String getDinein_hours_start() {
		return dinein_hours_start;
	}

	public void setDinein_hours_start(String dinein_hours_start) {
		this.dinein_hours_start = dinein_hours_start;
	}

	public String getDinein_hours_end() {
		return dinein_hours_end;
	}

	public void setDinein_hours_end(String dinein_hours_end) {
		this.dinein_hours_end = dinein_hours_end;
	}

	public void setLocationPropertyID(int locationPropertyID) {
		this.locationPropertyID = locationPropertyID;
	}
}
