package com.galnevel.entities.menu;

import java.io.Serializable;

/** An addon chosen for a cart line: its group title, its name, id and price. */
public class CartItemAddon implements Serializable {

	private int id;
	private String title;
	private String name;
	private float price;

	public CartItemAddon(String title, AddonAttributeOptions choice) {
		this.title = title;
		id = choice.getId();
		name = choice.getName();
		price = choice.getPrice();
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}
}
