/*
 * One row of a profile's location list: an id, a display name and whether its toggle is on,
 * exposed as an ITypeData row.
 */
package com.galnevel.datamodel.entities;

public class LocationsInProfileDataModel implements ITypeData {

	private String id;
	/**
	 * Stays false until setToggleSelected is called.
	 */
	private boolean toggleSelected;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isToggleSelected() {
		return toggleSelected;
	}

	public void setToggleSelected(boolean toggleSelected) {
		this.toggleSelected = toggleSelected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The profile's location and interest lists have a single row kind. */
	public int getType() {
		return 0;
	}
}
