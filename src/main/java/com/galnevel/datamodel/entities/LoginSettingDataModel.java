/*
 * Holds the login screen settings of one app tab as strings set field by field: the username and
 * password values with their hint texts, the lost-PIN text, an image and the ids. Any field that
 * is not set stays null. It implements neither Serializable nor Parcelable, so unlike the
 * parcelable models it cannot be put into a Bundle as is.
 */
package com.galnevel.datamodel.entities;

public class LoginSettingDataModel {

	private String password;
	private String password_hint;
	private String lost_pin_text;
	private String username;
	private String username_hint;
	private String apptab_id;
	private String id;
	private String img;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword_hint() {
		return password_hint;
	}

	public void setPassword_hint(String password_hint) {
		this.password_hint = password_hint;
	}

	public String getLost_pin_text() {
		return lost_pin_text;
	}

	public void setLost_pin_text(String lost_pin_text) {
		this.lost_pin_text = lost_pin_text;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername_hint() {
		return username_hint;
	}

	public void setUsername_hint(String username_hint) {
		this.username_hint = username_hint;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
