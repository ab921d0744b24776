package com.galnevel.entities.menus.pastorders;

public class PastOrders {
}
