package com.galnevel.entities.menu;

import java.io.Serializable;

import org.json.JSONObject;

/** A name/value line shown under an item (e.g. "Calories" / "250"). */
public class Information implements Serializable {

	private String name;
	private String value;

	public Information(JSONObject jsonObject) {
		name = jsonObject.optString("name");
		value = jsonObject.optString("value");
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
