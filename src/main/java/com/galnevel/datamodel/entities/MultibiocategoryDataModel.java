/*
 * Holds one category of a multi-bio section: identity fields fixed in the constructor, a name,
 * image, status and sort position, the members in it, and child categories of the same type. The
 * self-typed child list lets categories nest to any depth, so code that walks them has to recurse
 * or go level by level.
 */
package com.galnevel.datamodel.entities;

import java.util.ArrayList;

public class MultibiocategoryDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String categoryName;
	private String img;
	private int status;
	private int sortOrder;
	private ArrayList<MultyBioDataModel> multybiodata;
	private ArrayList<MultibiocategoryDataModel> multybiocategorydata;

	/**
	 * Both lists stay null until they are set, so callers see null rather than an empty list for a
	 * category built without them.
	 */
	public MultibiocategoryDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public ArrayList<MultyBioDataModel> getMultybiodata() {
		return multybiodata;
	}

	public void setMultybiodata(ArrayList<MultyBioDataModel> multybiodata) {
		this.multybiodata = multybiodata;
	}

	public ArrayList<MultibiocategoryDataModel> getMultybiocategorydata() {
		return multybiocategorydata;
	}

	public void setMultybiocategorydata(ArrayList<MultibiocategoryDataModel> multybiocategorydata) {
		this.multybiocategorydata = multybiocategorydata;
	}
}
