package com.galnevel.entities.menu;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A single-choice group of an item (Attribute of type "option") with its choices. */
public class OptionItem implements Serializable {

	private String optionTitle;
	private ArrayList<OptionAttributeOptions> listOfOptionAttributeOptions = new ArrayList<OptionAttributeOptions>();

	public OptionItem(JSONObject jsonObject) {
		optionTitle = jsonObject.optString("name");
		JSONArray choices = jsonObject.optJSONArray("AttributeOption");
		for (int i = 0; choices != null && i < choices.length(); i++)
			listOfOptionAttributeOptions.add(new OptionAttributeOptions(choices.optJSONObject(i)));
	}

	public String getOptionTitle() {
		return optionTitle;
	}

	public ArrayList<OptionAttributeOptions> getListOfOptionAttributeOptions() {
		return listOfOptionAttributeOptions;
	}

	/** The chosen option, or null. */
	private OptionAttributeOptions getSelectedOption() {
		for (OptionAttributeOptions option : listOfOptionAttributeOptions)
			if (option.isInCart())
				return option;
		return null;
	}

	/** The group title, followed by the chosen option's name once one is chosen. */
	public String getSelectedTitle() {
		OptionAttributeOptions selected = getSelectedOption();
		return selected == null ? optionTitle : optionTitle + ": " + selected.getName();
	}
}
