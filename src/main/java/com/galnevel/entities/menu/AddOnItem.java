/*
 * Turns one Attribute JSON object into a titled group of choices: the title is read from name and
 * each element of AttributeOption becomes an AddonAttributeOptions, kept in array order.
 */
package com.galnevel.entities.menu;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A multiple-choice group of an item (Attribute of type "addon") with its choices. */
public class AddOnItem implements Serializable {

	private String addOnTitle;
	/**
	 * The getter hands out this list itself, so inCart marks set on its choices are seen by every
	 * holder of this group.
	 */
	private ArrayList<AddonAttributeOptions> listOfAddonAttributeOptions = new ArrayList<AddonAttributeOptions>();

	public AddOnItem(JSONObject jsonObject) {
		addOnTitle = jsonObject.optString("name");
		JSONArray choices = jsonObject.optJSONArray("AttributeOption");
		// A missing or non-array AttributeOption leaves the choice list empty instead of throwing.
		for (int i = 0; choices != null && i < choices.length(); i++)
			listOfAddonAttributeOptions.add(new AddonAttributeOptions(choices.optJSONObject(i)));
	}

	public String getAddOnTitle() {
		return addOnTitle;
	}

	public ArrayList<AddonAttributeOptions> getListOfAddonAttributeOptions() {
		return listOfAddonAttributeOptions;
	}
}
