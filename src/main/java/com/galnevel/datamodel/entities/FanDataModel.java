/*
 * Holds a fan's profile: the constructor sets identity and timestamps, and name, contact, device,
 * location and login details come through setters. Only the first name, last name and user photo
 * can be read back, and FanPostDataModel holds one of these as the author of a post.
 */
package com.galnevel.datamodel.entities;

public class FanDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String firstName;
	private String lastName;
	private String email;
	private String userPhoto;
	private String birthYear;
	private String gender;
	private String postalCode;
	private String deviceId;
	private String deviceType;
	/**
	 * Latitude and longitude are kept as strings, so any distance math needs them parsed first,
	 * and an empty or malformed value makes Double.parseDouble throw.
	 */
	private String latitude;
	private String longitude;
	private String loginVia;
	/**
	 * Unlike EventDataModel and LocationDataModel, which keep country_id as a string, this class
	 * keeps it as an int, so an unset value reads as 0.
	 */
	private int country_id;
	private String avatar;

	public FanDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLoginVia(String loginVia) {
		this.loginVia = loginVia;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
