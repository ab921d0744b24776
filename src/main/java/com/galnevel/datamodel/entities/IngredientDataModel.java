/*
 * Holds one ingredient entry whose title, name and description have getters, plus a mobile app id
 * string and an icon path that have only setters. The string mobAppID is separate from the int
 * mobapp_id set by the constructor, and its setter leaves the int untouched.
 */
package com.galnevel.datamodel.entities;

public class IngredientDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String description;
	private String title;
	private String name;
	private String mobAppID;
	private String appIcon114by114;

	public IngredientDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobAppID(String mobAppID) {
		this.mobAppID = mobAppID;
	}

	public void setAppIcon114by114(String appIcon114by114) {
		this.appIcon114by114 = appIcon114by114;
	}
}
