/*
 * Carries the tax, VAT and discount values for one location, keyed by a tax id and the location
 * id, as a Serializable holder with no logic.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class LocationTaxDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taxId;
	private String locationID;
	/**
	 * The amounts stay strings. Any numeric parsing, and any handling of null or non-numeric text,
	 * is left to the caller.
	 */
	private String tax;
	private String vat;
	private String discount;

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
