package com.galnevel.processorderflow.datamodel;

/** A preset message a store owner can attach when confirming, dispatching or rejecting an order. */
public class OrderMessageDataModel {

	private String id;
	private String message;
	private MessageTypeInOrderDetailsEnum orderDetailsEnum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MessageTypeInOrderDetailsEnum getOrderDetailsEnum() {
		return orderDetailsEnum;
	}

	public void setOrderDetailsEnum(MessageTypeInOrderDetailsEnum orderDetailsEnum) {
		this.orderDetailsEnum = orderDetailsEnum;
	}
}
