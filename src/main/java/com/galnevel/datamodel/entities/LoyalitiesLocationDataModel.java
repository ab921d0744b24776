/*
 * Serializable link record pairing one location id with one loyalty card id. It is held by
 * LoyalityDataModel, so it is serialized along with the card.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class LoyalitiesLocationDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int location_id;
	private int loyality_id;

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation_id(int location_id) {
		this.location_id = location_id;
	}

	public void setLoyality_id(int loyality_id) {
		this.loyality_id = loyality_id;
	}
}
