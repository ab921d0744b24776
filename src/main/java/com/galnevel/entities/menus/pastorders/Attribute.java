package com.galnevel.entities.menus.pastorders;

import java.io.Serializable;

import org.json.JSONObject;

/** An option or addon of an ordered item: `{type "option"|"addon", name (group), choice}`. */
public class Attribute implements Serializable {

	public String type;
	public String name;
	public String choice;

	public Attribute(JSONObject jsonObject) {
		type = jsonObject.optString("type");
		name = jsonObject.optString("name");
		choice = jsonObject.optString("choice");
	}
}
