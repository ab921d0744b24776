/*
 * Holds one home-screen image with the tab it links to and its sort position; the constructor sets
 * identity and timestamps, and setters set the rest.
 */
package com.galnevel.datamodel.entities;

public class HomeImageDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String image;
	/**
	 * Link targets are kept as strings; only the app tab id has a getter, while link_id and
	 * sortOrder have only setters.
	 */
	private String link_apptab_id;
	private String link_id;
	private int sortOrder;

	public HomeImageDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink_apptab_id() {
		return link_apptab_id;
	}

	public void setLink_apptab_id(String link_apptab_id) {
		this.link_apptab_id = link_apptab_id;
	}

	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
