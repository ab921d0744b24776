/*
 * Carries one reservation's fields as plain strings, set one by one by whoever parses the server's
 * reply. It maps its status code onto OrderStatuses the same way the order rows do. Nothing is
 * checked or converted when set, so each getter returns exactly what was stored, or null until
 * set.
 */
package com.galnevel.processorderflow.datamodel;

import com.galnevel.processorderflow.OrderStatuses;

/** A table reservation for the store owner (`ReservationDetail` with its `Location`). */
public class AllReservationsDataModel {

	private String reservationID;
	private String status;
	private String createdDate;
	private String name;
	private String email;
	private String phone;
	private String occasion;
	/**
	 * The number of people and the date stay as text, so a caller that parses them must handle
	 * null or non-numeric values itself.
	 */
	private String noOfPeople;
	private String date;
	private String specialInstructions;
	/**
	 * The location fields come from the reservation's Location. Only the name and the city have
	 * getters here.
	 */
	private String locationName;
	private String locationBranch;
	private String locationAddress1;
	private String locationAddress2;
	private String locationCity;

	public String getReservationID() {
		return reservationID;
	}

	public void setReservationID(String reservationID) {
		this.reservationID = reservationID;
	}

	/** "0" new, "1" confirmed, "-1" declined. */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** The status as OrderStatuses: "1" ACCEPT (confirmed), "2" SENT, "-1" REJECT, anything else NEW. */
	public OrderStatuses getOrderStatuses() {
		// The comparisons are written constant-first, so a null status causes no exception and
		// falls through to NEW. For example, status "1" gives ACCEPT, shown as confirmed, while
		// null or "0" gives NEW.
		if ("1".equals(status))
			return OrderStatuses.ACCEPT;
		if ("2".equals(status))
			return OrderStatuses.SENT;
		if ("-1".equals(status))
			return OrderStatuses.REJECT;
		return OrderStatuses.NEW;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOccasion() {
		return occasion;
	}

	public void setOccasion(String occasion) {
		this.occasion = occasion;
	}

	public String getNoOfPeople() {
		return noOfPeople;
	}

	public void setNoOfPeople(String noOfPeople) {
		this.noOfPeople = noOfPeople;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLocationBranch(String locationBranch) {
		this.locationBranch = locationBranch;
	}

	public void setLocationAddress1(String locationAddress1) {
		this.locationAddress1 = locationAddress1;
	}

	public void setLocationAddress2(String locationAddress2) {
		this.locationAddress2 = locationAddress2;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}
}
