/*
 * Holds one order's Order record as plain strings, set field by field. Nothing is parsed or
 * totalled here, so amounts, tax, discount and total stay exactly as sent, and a caller must
 * convert them before doing arithmetic.
 */
package com.galnevel.processorderflow.datamodel;

/** The `Order` record of an order's details (amounts are numeric text, `created` epoch seconds). */
public class Order {

	private String id;
	private String amount;
	private String delivery_charge;
	private String email;
	private String order_discount;
	private String order_tax;
	/**
	 * The total is stored on its own rather than computed from amount, delivery charge, discount
	 * and tax, so the shown total is whatever the server supplied.
	 */
	private String order_total;
	private String ordertype;
	private String special_instruction;
	private String status;
	private String created;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDelivery_charge() {
		return delivery_charge;
	}

	public void setDelivery_charge(String delivery_charge) {
		this.delivery_charge = delivery_charge;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOrder_discount() {
		return order_discount;
	}

	public void setOrder_discount(String order_discount) {
		this.order_discount = order_discount;
	}

	public String getOrder_tax() {
		return order_tax;
	}

	public void setOrder_tax(String order_tax) {
		this.order_tax = order_tax;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getSpecial_instruction() {
		return special_instruction;
	}

	public void setSpecial_instruction(String special_instruction) {
		this.special_instruction = special_instruction;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreated() {
		return created;
	}

	/**
	 * created is epoch-seconds text, so multiply by 1000 before using it with Java's millisecond
	 * times; for example, "60" becomes 60000 ms.
	 */
	public void setCreated(String created) {
		this.created = created;
	}
}
