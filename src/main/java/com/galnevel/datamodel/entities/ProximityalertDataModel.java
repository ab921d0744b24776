/*
 * Holds one proximity alert: its message, date range, daily time window and radius, all as
 * strings, plus the LocationsProximityalertModel that links it to a location. The alert and the
 * nested link are both Serializable, so the pair serializes together.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class ProximityalertDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String message;
	private String startDate;
	private String endDate;
	private String timeFrom;
	private String timeTo;
	/**
	 * radius stays as text, with no unit or numeric check applied here.
	 */
	private String radius;
	private LocationsProximityalertModel locProxialertmodel;

	public void setId(int id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setLocProxialertmodel(LocationsProximityalertModel locProxialertmodel) {
		this.locProxialertmodel = locProxialertmodel;
	}
}
