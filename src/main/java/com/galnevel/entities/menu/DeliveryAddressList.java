/*
 * Process-wide holder of one list of saved addresses, created on the first getInstance call and
 * kept for later calls.
 */
package com.galnevel.entities.menu;

import java.util.ArrayList;

/** The saved addresses of the current order mode, shared by the order screens. */
public class DeliveryAddressList {

	private static DeliveryAddressList sInstance;
	private ArrayList<DeliveryAddress> listOfDeliveryAddresses = new ArrayList<DeliveryAddress>();

	private DeliveryAddressList() {
	}

	public static DeliveryAddressList getInstance() {
		if (sInstance == null)
			sInstance = new DeliveryAddressList();
		return sInstance;
	}

	/**
	 * Returns the live list, so a caller's edits change what every other user of the instance
	 * sees.
	 */
	public ArrayList<DeliveryAddress> getListOfDeliveryAddresses() {
		return listOfDeliveryAddresses;
	}

	/**
	 * Replaces the whole list; a null argument would make a later addAddressInList throw.
	 */
	public void setListOfDeliveryAddresses(ArrayList<DeliveryAddress> listOfDeliveryAddresses) {
		this.listOfDeliveryAddresses = listOfDeliveryAddresses;
	}

	public void addAddressInList(DeliveryAddress deliveryAddress) {
		listOfDeliveryAddresses.add(deliveryAddress);
	}
}
