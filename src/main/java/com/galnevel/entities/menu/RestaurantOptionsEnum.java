package com.galnevel.entities.menu;

/** How a catalog order is served; Cart maps it to the order's `ordertype`. */
public enum RestaurantOptionsEnum {
	NONE, DINE_IN, DELIVERY, PICKUP
}
