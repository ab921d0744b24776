/*
 * Holds the recipient name, contact details and postal address of an order as mutable fields; each
 * String stays null and each int stays 0 until its setter runs.
 */
package com.galnevel.entities.menu;

import java.io.Serializable;

/** Where and to whom an order goes; sent as the order's `ShippingAddress` JSON. */
public class ShippingAddress implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
	 * removing a field makes copies serialised earlier unreadable.
	 */
	private int id;
	private int fanID;
	private String name;
	private String fanEmail;
	private String phone;
	private String addressLine1;
	private String addressLine2;
	private String city;
	private String state;
	/**
	 * Kept as text like phone, so leading zeros and letters survive.
	 */
	private String zipcode;

	public void setId(int id) {
		this.id = id;
	}

	public void setFanID(int fanID) {
		this.fanID = fanID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFanEmail() {
		return fanEmail;
	}

	public void setFanEmail(String fanEmail) {
		this.fanEmail = fanEmail;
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

	public void setState(String state) {
		this.state = state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
