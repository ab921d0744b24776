/*
 * Holds one generic page's settings in setter-filled fields: its id, its list of form fields, a
 * button name and, for pay-now pages, an amount and a CurrencyDataModel.
 */
package com.galnevel.genericpage;

import com.galnevel.datamodel.entities.CurrencyDataModel;

import java.util.ArrayList;

/** A generic page (feature 28): its form fields and, with pay-now, the amount and currency. */
public class GenericPageDataModel {

	private String id;
	private String apptab_id;
	/**
	 * Null until setAmount runs.
	 */
	private String amount;
	/**
	 * Defaults to false, so a page counts as pay-now only once setHasNowPay(true) runs.
	 */
	private boolean hasNowPay;
	private String button_name;
	/**
	 * Null until setGenericPageFields runs; the getter hands back this same list, so changes made
	 * through it change the model.
	 */
	private ArrayList<GenericPageField> genericPageFields;
	private CurrencyDataModel currencyDataModel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	/** Whole-number text. */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public boolean isHasNowPay() {
		return hasNowPay;
	}

	public void setHasNowPay(boolean hasNowPay) {
		this.hasNowPay = hasNowPay;
	}

	public String getButton_name() {
		return button_name;
	}

	public void setButton_name(String button_name) {
		this.button_name = button_name;
	}

	public ArrayList<GenericPageField> getGenericPageFields() {
		return genericPageFields;
	}

	public void setGenericPageFields(ArrayList<GenericPageField> genericPageFields) {
		this.genericPageFields = genericPageFields;
	}

	public CurrencyDataModel getCurrencyDataModel() {
		return currencyDataModel;
	}

	public void setCurrencyDataModel(CurrencyDataModel currencyDataModel) {
		this.currencyDataModel = currencyDataModel;
	}
}
