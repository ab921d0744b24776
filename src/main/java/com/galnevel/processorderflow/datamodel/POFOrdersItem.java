package com.galnevel.processorderflow.datamodel;

import com.galnevel.entities.menu.Item;

import java.util.ArrayList;

/** A line of an order seen by the store owner: the item, how many, and its options and addons. */
public class POFOrdersItem {

	private String order_id;
	private String quantity;
	private Item item;
	private ArrayList<POFOrdersItemsAddon> ordersItemsAddons;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public ArrayList<POFOrdersItemsAddon> getOrdersItemsAddons() {
		return ordersItemsAddons;
	}

	public void setOrdersItemsAddons(ArrayList<POFOrdersItemsAddon> ordersItemsAddons) {
		this.ordersItemsAddons = ordersItemsAddons;
	}
}
