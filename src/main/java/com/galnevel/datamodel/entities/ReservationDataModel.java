/*
 * Holds one reservation settings record as plain fields filled through setters: ids linking it to
 * a location and an app tab, contact details, two name/value option pairs, a sort order and five
 * time values kept as strings. Nothing here parses or checks any value, so the format of each
 * string is whatever the code filling it supplies. Implementing Serializable lets a filled
 * instance travel as a single value.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class ReservationDataModel implements Serializable {

	/**
	 * A fixed serial version keeps stored or passed instances readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int location_id;
	private String apptab_id;
	private String phone;
	private String publicPhone;
	private String email;
	private String option1Name;
	private String option1Value;
	private String option2Name;
	private String option2Value;
	private int sortOrder;
	/**
	 * The five time fields are plain strings, so a caller comparing or ordering times must parse
	 * them first.
	 */
	private String tick_time;
	private String min_time;
	private String max_time;
	private String start_time;
	private String end_time;

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation_id(int location_id) {
		this.location_id = location_id;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPublicPhone(String publicPhone) {
		this.publicPhone = publicPhone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOption1Name(String option1Name) {
		this.option1Name = option1Name;
	}

	public void setOption1Value(String option1Value) {
		this.option1Value = option1Value;
	}

	public void setOption2Name(String option2Name) {
		this.option2Name = option2Name;
	}

	public void setOption2Value(String option2Value) {
		this.option2Value = option2Value;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTick_time(String tick_time) {
		this.tick_time = tick_time;
	}

	public void setMin_time(String min_time) {
		this.min_time = min_time;
	}

	public void setMax_time(String max_time) {
		this.max_time = max_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
