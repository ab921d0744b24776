package com.galnevel.processorderflow;

/** Where an order or reservation stands; the models map the server's `status` onto it. */
public enum OrderStatuses {
	NEW, ACCEPT, SENT, REJECT
}
