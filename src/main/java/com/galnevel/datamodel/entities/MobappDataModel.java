/*
 * Plain holder for one mobile app's id, category id and owning user id. It has no logic and is not
 * Serializable.
 */
package com.galnevel.datamodel.entities;

public class MobappDataModel {

	private int category_id;
	private int id;
	private int user_id;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
