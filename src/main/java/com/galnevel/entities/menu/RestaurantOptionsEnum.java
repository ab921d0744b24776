package com.galnevel.entities.menu;

public enum RestaurantOptionsEnum {
}
