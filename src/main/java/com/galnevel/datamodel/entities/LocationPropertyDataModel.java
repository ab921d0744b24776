/*
 * Holds a location's ordering settings: which of pickup, delivery and dine-in are offered, the
 * hours for each, the off day, timezone, charges, taxes, VAT, discounts, minimum order and a list
 * of timing rows. Every value is kept as the text it was given, with no parsing or checking, so
 * callers convert numbers and flags themselves. It is serializable so it travels inside a
 * serialized LocationDataModel.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationPropertyDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String offday;
	private int id;
	private String timezone;
	/**
	 * The three service flags are strings, not booleans, and no value is enforced; whatever text
	 * is set comes back unchanged.
	 */
	private String is_pickup;
	private String is_delivery;
	private String is_dine_in;
	/**
	 * Each service has a start and end pair, and nothing here checks that start comes before end
	 * or that both are set; if only one is set, the other reads as null.
	 */
	private String pickup_hours_start;
	private String pickup_hours_end;
	private String delivery_hours_start;
	private String delivery_hours_end;
	private String dinein_hours_start;
	private String dinein_hours_end;
	/**
	 * Delivery and packaging charges, taxes and VAT are stored apart from the overall vat and tax
	 * below, and this class never combines or computes them.
	 */
	private String delivery_charge;
	private String delivery_tax;
	private String delivery_vat;
	private String packaging_fee;
	private String packaging_tax;
	private String packaging_vat;
	private String vat;
	private String tax;
	private String discount;
	/**
	 * Starts as "0" so a model whose source never sets it reads as no first-order discount rather
	 * than null, while every other string field here starts null; passing null to the setter
	 * brings the null back.
	 */
	private String first_order_discount = "0";
	/**
	 * Held as text, so comparing an order total against it needs parsing first, and an empty
	 * string makes Double.parseDouble throw NumberFormatException.
	 */
	private String min_order;
	private String location_id;
	private String pickup_options;
	/**
	 * Holds the caller's list itself, not a copy, so edits made to it after
	 * setLocationPropertyTimingData show here too.
	 */
	private ArrayList<LocationPropertyTimingData> locationPropertyTimingData;

	public String getOffday() {
		return offday;
	}

	public void setOffday(String offday) {
		this.offday = offday;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getIs_pickup() {
		return is_pickup;
	}

	public void setIs_pickup(String is_pickup) {
		this.is_pickup = is_pickup;
	}

	public String getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(String is_delivery) {
		this.is_delivery = is_delivery;
	}

	public String getIs_dine_in() {
		return is_dine_in;
	}

	public void setIs_dine_in(String is_dine_in) {
		this.is_dine_in = is_dine_in;
	}

	public String getPickup_hours_start() {
		return pickup_hours_start;
	}

	public void setPickup_hours_start(String pickup_hours_start) {
		this.pickup_hours_start = pickup_hours_start;
	}

	public String getPickup_hours_end() {
		return pickup_hours_end;
	}

	public void setPickup_hours_end(String pickup_hours_end) {
		this.pickup_hours_end = pickup_hours_end;
	}

	public String getDelivery_hours_start() {
		return delivery_hours_start;
	}

	public void setDelivery_hours_start(String delivery_hours_start) {
		this.delivery_hours_start = delivery_hours_start;
	}

	public String getDelivery_hours_end() {
		return delivery_hours_end;
	}

	public void setDelivery_hours_end(String delivery_hours_end) {
		this.delivery_hours_end = delivery_hours_end;
	}

	public String getDinein_hours_start() {
		return dinein_hours_start;
	}

	public void setDinein_hours_start(String dinein_hours_start) {
		this.dinein_hours_start = dinein_hours_start;
	}

	public String getDinein_hours_end() {
		return dinein_hours_end;
	}

	public void setDinein_hours_end(String dinein_hours_end) {
		this.dinein_hours_end = dinein_hours_end;
	}

	public String getDelivery_charge() {
		return delivery_charge;
	}

	public void setDelivery_charge(String delivery_charge) {
		this.delivery_charge = delivery_charge;
	}

	public String getDelivery_tax() {
		return delivery_tax;
	}

	public void setDelivery_tax(String delivery_tax) {
		this.delivery_tax = delivery_tax;
	}

	public String getDelivery_vat() {
		return delivery_vat;
	}

	public void setDelivery_vat(String delivery_vat) {
		this.delivery_vat = delivery_vat;
	}

	public String getPackaging_fee() {
		return packaging_fee;
	}

	public void setPackaging_fee(String packaging_fee) {
		this.packaging_fee = packaging_fee;
	}

	public String getPackaging_tax() {
		return packaging_tax;
	}

	public void setPackaging_tax(String packaging_tax) {
		this.packaging_tax = packaging_tax;
	}

	public String getPackaging_vat() {
		return packaging_vat;
	}

	public void setPackaging_vat(String packaging_vat) {
		this.packaging_vat = packaging_vat;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFirst_order_discount() {
		return first_order_discount;
	}

	public void setFirst_order_discount(String first_order_discount) {
		this.first_order_discount = first_order_discount;
	}

	public String getMin_order() {
		return min_order;
	}

	public void setMin_order(String min_order) {
		this.min_order = min_order;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getPickup_options() {
		return pickup_options;
	}

	public void setPickup_options(String pickup_options) {
		this.pickup_options = pickup_options;
	}

	public ArrayList<LocationPropertyTimingData> getLocationPropertyTimingData() {
		return locationPropertyTimingData;
	}

	public void setLocationPropertyTimingData(ArrayList<LocationPropertyTimingData> locationPropertyTimingData) {
		this.locationPropertyTimingData = locationPropertyTimingData;
	}
}
