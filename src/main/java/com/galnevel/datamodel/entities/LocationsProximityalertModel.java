/*
 * Serializable link record that joins one location id to one proximity alert id. It is filled
 * through setters only, and all three ids default to 0.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class LocationsProximityalertModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int location_id;
	private int proximityalert_id;

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation_id(int location_id) {
		this.location_id = location_id;
	}

	public void setProximityalert_id(int proximityalert_id) {
		this.proximityalert_id = proximityalert_id;
	}
}
