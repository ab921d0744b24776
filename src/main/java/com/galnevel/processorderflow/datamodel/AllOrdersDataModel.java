package com.galnevel.processorderflow.datamodel;

import com.galnevel.processorderflow.OrderStatuses;

/** A row of the order list: id, status, when (epoch seconds) and the customer's first name. */
public class AllOrdersDataModel {

	private String orderID;
	private String status;
	private String createdDate;
	private String name;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/** "0" new, "1" accepted, "2" sent, "-1" declined. */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** The status as OrderStatuses: "1" ACCEPT, "2" SENT, "-1" REJECT, anything else NEW. */
	public OrderStatuses getOrderStatuses() {
		if ("1".equals(status))
			return OrderStatuses.ACCEPT;
		if ("2".equals(status))
			return OrderStatuses.SENT;
		if ("-1".equals(status))
			return OrderStatuses.REJECT;
		return OrderStatuses.NEW;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
