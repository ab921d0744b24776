/*
 * Join record tying a taxi service id to a location id, filled only through setters and
 * Serializable so it can travel inside a TaxiserviceDataModel.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class TaxiservicesLocationDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int location_id;
	private int taxiservice_id;

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation_id(int location_id) {
		this.location_id = location_id;
	}

	public void setTaxiservice_id(int taxiservice_id) {
		this.taxiservice_id = taxiservice_id;
	}
}
