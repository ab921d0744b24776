/*
 * Holds one message attached to a location by its location_id string, with its text, type and
 * modified time. It is serializable, so the LocationDataModel that lists these messages can be
 * written as one value.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class LocationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String modified;
	private int id;
	private String location_id;
	private String message_type;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
}
