/*
 * Mutable holder for a saved contact: title, name, email, country code and phone, two address
 * lines, city, and a pickup flag that tells a pickup or dine-in person apart from a delivery
 * address. There is no constructor with arguments and no validation, so every field starts null or
 * false until its setter runs.
 */
package com.galnevel.entities.menu;

/** An address (or, for pickup and dine-in, a person) saved on the device for catalog orders. */
public class DeliveryAddress {

	private String title;
	private String name;
	private String email;
	private String countryCode;
	private String phone;
	private String addressLine1;
	private String addressLine2;
	private String city;
	/**
	 * Defaults to false, so a new entry counts as a delivery address until setPickup(true) is
	 * called.
	 */
	private boolean pickup;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** True for a pickup/dine-in person, false for a delivery address. */
	public boolean isPickup() {
		return pickup;
	}

	public void setPickup(boolean pickup) {
		this.pickup = pickup;
	}
}
