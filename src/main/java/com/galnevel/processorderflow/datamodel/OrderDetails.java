/*
 * Groups the parts of one order's details: the Order record, the delivery address, the store
 * location, the item lines and the preset messages. The parser sets each part separately. The
 * messages are kept in one list and split by kind only when read.
 */
package com.galnevel.processorderflow.datamodel;

import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.entities.menu.ShippingAddress;

import java.util.ArrayList;

/** Everything about one order for the store owner (/orders/get_order.json). */
public class OrderDetails {

	private Order order;
	private ShippingAddress shippingAddress;
	private LocationDataModel locationDataModel;
	private ArrayList<OrderMessageDataModel> messageDataModels;
	private ArrayList<POFOrdersItem> pofOrdersItem;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public ShippingAddress getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(ShippingAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public LocationDataModel getLocationDataModel() {
		return locationDataModel;
	}

	public void setLocationDataModel(LocationDataModel locationDataModel) {
		this.locationDataModel = locationDataModel;
	}

	/** The preset messages for one kind of status change. */
	public ArrayList<OrderMessageDataModel> getMessageDataModels(MessageTypeInOrderDetailsEnum type) {
		// Builds a fresh list on each call, so callers may change it freely. With no messages set,
		// or none of the asked kind, it returns an empty list rather than null.
		ArrayList<OrderMessageDataModel> list = new ArrayList<OrderMessageDataModel>();
		if (messageDataModels != null)
			for (OrderMessageDataModel message : messageDataModels)
				if (message.getOrderDetailsEnum() == type)
					list.add(message);
		return list;
	}

	public void setMessageDataModels(ArrayList<OrderMessageDataModel> messageDataModels) {
		this.messageDataModels = messageDataModels;
	}

	/**
	 * Unlike the messages, this returns the stored list itself, which is null until
	 * setPofOrdersItem is called.
	 */
	public ArrayList<POFOrdersItem> getPofOrdersItem() {
		return pofOrdersItem;
	}

	public void setPofOrdersItem(ArrayList<POFOrdersItem> pofOrdersItem) {
		this.pofOrdersItem = pofOrdersItem;
	}
}
