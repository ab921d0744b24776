package com.galnevel.entities.menu;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A catalog or store document, as stored from the `Catalog`/`Store` object of its tab or the
 * `data` of /catalogs/api.json and /stores/api.json: the root node of the catalog tree,
 * `{"Catalog": {"id": <catalog id>, "name": ...}, "children": [sections]}` (see CatalogSection),
 * optionally inside `{"data": ...}` or `{"result": {"data": ...}}`.
 */
public class Menus_ApiResponse implements Serializable {

	/** A list of sections, with the way the order is served (set by the options screen). */
	public static class Menu implements Serializable {
		private ArrayList<CatalogSection> listOfCatalogSections = new ArrayList<CatalogSection>();
		private RestaurantOptionsEnum optionsEnum;
		private int selectedRestaurantProvidedOption;

		Menu(JSONArray sections) throws JSONException {
			for (int i = 0; sections != null && i < sections.length(); i++)
				listOfCatalogSections.add(new CatalogSection(sections.getJSONObject(i)));
		}

		public ArrayList<CatalogSection> getListOfCatalogSections() {
			return listOfCatalogSections;
		}

		public RestaurantOptionsEnum getOptionsEnum() {
			return optionsEnum;
		}

		public void setOptionsEnum(RestaurantOptionsEnum optionsEnum) {
			this.optionsEnum = optionsEnum;
		}

		/** 0 dine-in, 1 delivery, 2 pickup: the option button chosen. */
		public void setSelectedRestaurantProvidedOption(int selectedRestaurantProvidedOption) {
			this.selectedRestaurantProvidedOption = selectedRestaurantProvidedOption;
		}

		/** The item with that id anywhere in the tree, or null. */
		public Item getMenuItemByID(int id) {
			for (CatalogSection section : listOfCatalogSections) {
				Item item = section.getMenuItemByID(id);
				if (item != null)
					return item;
			}
			return null;
		}

		/** Takes every item out of the cart and back to a fresh pick. */
		public void resetMenuItems() {
			for (CatalogSection section : listOfCatalogSections)
				section.resetMenuItems();
		}
	}

	private int id;
	private Menu menu;

	public Menus_ApiResponse(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		if (jsonObject.has("result"))
			jsonObject = jsonObject.getJSONObject("result");
		if (jsonObject.has("data"))
			jsonObject = jsonObject.getJSONObject("data");
		id = jsonObject.getJSONObject("Catalog").getInt("id");
		menu = new Menu(jsonObject.optJSONArray("children"));
	}

	/** The catalog id (favourites are stored under it). */
	public int getId() {
		return id;
	}

	public Menu getMenu() {
		return menu;
	}
}
