/*
 * Carries one client's payment settings as a bean of String fields, each exposed through a plain
 * getter and setter with no checks or conversion. The entries named after payment methods, such as
 * stripe, paypal and cod, are all text rather than booleans, so callers must agree on the values
 * they store; unset fields stay null.
 */
package com.galnevel.datamodel.entities;

public class PaymentSettingDataModel {
	
	private String payment_settings_id;
	private String client_id;
	/**
	 * Both URL fields are Strings; nothing here checks that they form a valid address.
	 */
	private String privacy_URL;
	private String useragreement_URL;
	/**
	 * payment_option is free text stored alongside the individual method entries below; this class
	 * does not relate the two.
	 */
	private String payment_option;
	private String is2checkout;
	private String stripe;
	private String paypal;
	private String cod;
	private String citrus_payment;
	private String ccavenue;
	/**
	 * The Stripe publishable key is held as a plain String with the other settings and returned
	 * exactly as stored.
	 */
	private String stripe_publishable_key;
	
	
	public String getStripe_publishable_key() {
		return stripe_publishable_key;
	}
	public void setStripe_publishable_key(String stripe_publishable_key) {
		this.stripe_publishable_key = stripe_publishable_key;
	}
	public String getCcavenue() {
		return ccavenue;
	}
	public void setCcavenue(String ccavenue) {
		this.ccavenue = ccavenue;
	}
	public String getCitrus_payment() {
		return citrus_payment;
	}
	public void setCitrus_payment(String citrus_payment) {
		this.citrus_payment = citrus_payment;
	}
	public String getPayment_settings_id() {
		return payment_settings_id;
	}
	public void setPayment_settings_id(String payment_settings_id) {
		this.payment_settings_id = payment_settings_id;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getPrivacy_URL() {
		return privacy_URL;
	}
	public void setPrivacy_URL(String privacy_URL) {
		this.privacy_URL = privacy_URL;
	}
	public String getUseragreement_URL() {
		return useragreement_URL;
	}
	public void setUseragreement_URL(String useragreement_URL) {
		this.useragreement_URL = useragreement_URL;
	}
	public String getPayment_option() {
		return payment_option;
	}
	public void setPayment_option(String payment_option) {
		this.payment_option = payment_option;
	}
	public String getIs2checkout() {
		return is2checkout;
	}
	public void setIs2checkout(String is2checkout) {
		this.is2checkout = is2checkout;
	}
	public String getStripe() {
		return stripe;
	}
	public void setStripe(String stripe) {
		this.stripe = stripe;
	}
	public String getPaypal() {
		return paypal;
	}
	public void setPaypal(String paypal) {
		this.paypal = paypal;
	}
	public String getCod() {
		return cod;
	}
	public void setCod(String cod) {
		this.cod = cod;
	}
	
	
	
	

}
