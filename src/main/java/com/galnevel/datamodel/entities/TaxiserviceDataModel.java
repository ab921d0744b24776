/*
 * Holds one taxi service: id, tab id, name, phone, a per-kilometre rate and its currency as
 * strings, a sort order, and a TaxiservicesLocationDataModel tying the service to a location.
 * Being Serializable, with a Serializable linked record, the service and its location link can be
 * passed together as one value.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class TaxiserviceDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String apptab_id;
	private String name;
	private String phone;
	/**
	 * The rate is a string, so parse it before any arithmetic; it is null until set.
	 */
	private String rate_per_km;
	private String currency;
	private int sortOrder;
	private TaxiservicesLocationDataModel loctaxiservicesmodel;

	public void setId(int id) {
		this.id = id;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRate_per_km() {
		return rate_per_km;
	}

	public void setRate_per_km(String rate_per_km) {
		this.rate_per_km = rate_per_km;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setLoctaxiservicesmodel(TaxiservicesLocationDataModel loctaxiservicesmodel) {
		this.loctaxiservicesmodel = loctaxiservicesmodel;
	}
}
