/*
 * Describes a country as a mutable bean filled field by field through setters, with getters only
 * for the id, short name and calling code. It is serializable so it can travel inside the
 * serialized EventDataModel and LocationDataModel, which each hold one as a field.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class CountryDataModel implements Serializable {

	/**
	 * Version tag checked when a serialized copy is read back; if it differs from the stored one,
	 * reading fails, so it changes only together with the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String iso2;
	private String short_name;
	private String long_name;
	private String iso3;
	private String numcode;
	private String un_member;
	private String calling_code;
	private String cctld;
	private String timezone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIso2(String iso2) {
		this.iso2 = iso2;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public void setLong_name(String long_name) {
		this.long_name = long_name;
	}

	public void setIso3(String iso3) {
		this.iso3 = iso3;
	}

	public void setNumcode(String numcode) {
		this.numcode = numcode;
	}

	public void setUn_member(String un_member) {
		this.un_member = un_member;
	}

	public String getCalling_code() {
		return calling_code;
	}

	public void setCalling_code(String calling_code) {
		this.calling_code = calling_code;
	}

	public void setCctld(String cctld) {
		this.cctld = cctld;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
