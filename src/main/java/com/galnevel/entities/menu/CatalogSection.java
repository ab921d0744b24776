package com.galnevel.entities.menu;

import com.galnevel.datamodel.entities.ITypeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One node of the catalog tree: `{"Catalog": {id, name, description, is_dine_in, is_delivery,
 * is_pickup}, "Photo": [...], "Item": [...], "children": [nodes]}`.
 */
public class CatalogSection implements ITypeData, Serializable {

	/** The node's own record. */
	public static class Catalog implements Serializable {
		private String name;
		private boolean dineIn, delivery, pickup;

		Catalog(JSONObject jsonObject) {
			name = jsonObject.optString("name");
			dineIn = "1".equals(jsonObject.optString("is_dine_in", "1"));
			delivery = "1".equals(jsonObject.optString("is_delivery", "1"));
			pickup = "1".equals(jsonObject.optString("is_pickup", "1"));
		}

		public String getName() {
			return name;
		}

		public boolean isDineIn() {
			return dineIn;
		}

		public boolean isDelivery() {
			return delivery;
		}

		public boolean isPickup() {
			return pickup;
		}
	}

	private Catalog catalog;
	private ArrayList<Photo> listOfPhotos = new ArrayList<Photo>();
	private ArrayList<Item> listOfItems = new ArrayList<Item>();
	private Menus_ApiResponse.Menu children;

	public CatalogSection(JSONObject jsonObject) throws JSONException {
		catalog = new Catalog(jsonObject.getJSONObject("Catalog"));
		JSONArray array = jsonObject.optJSONArray("Photo");
		for (int i = 0; array != null && i < array.length(); i++)
			listOfPhotos.add(new Photo(array.getJSONObject(i)));
		array = jsonObject.optJSONArray("Item");
		for (int i = 0; array != null && i < array.length(); i++)
			listOfItems.add(new Item(array.getJSONObject(i)));
		children = new Menus_ApiResponse.Menu(jsonObject.optJSONArray("children"));
	}

	/** 0: a section row in the menu lists (items are 1). */
	@Override
	public int getType() {
		return 0;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public ArrayList<Photo> getListOfPhotos() {
		return listOfPhotos;
	}

	public ArrayList<Item> getListOfItems() {
		return listOfItems;
	}

	/** The sub-sections; an empty list for a leaf. */
	public Menus_ApiResponse.Menu getChildren() {
		return children;
	}

	/** Adds the items of this tree whose name contains the query or whose id equals it. */
	public ArrayList<Object> search(String query, ArrayList<Object> result) {
		for (Item item : listOfItems)
			if (item.getName().toLowerCase().contains(query.toLowerCase()) || String.valueOf(item.getId()).equals(query))
				result.add(item);
		for (CatalogSection section : children.getListOfCatalogSections())
			result = section.search(query, result);
		return result;
	}

	/** Adds the items of this tree whose id equals the given one. */
	public ArrayList<Object> searchByID(String id, ArrayList<Object> result) {
		for (Item item : listOfItems)
			if (String.valueOf(item.getId()).equals(id))
				result.add(item);
		for (CatalogSection section : children.getListOfCatalogSections())
			result = section.searchByID(id, result);
		return result;
	}

	/** Adds the items of this tree that carry the tag. */
	public ArrayList<Object> searchTag(String tag, ArrayList<Object> result) {
		for (Item item : listOfItems)
			if (item.searchTag(tag))
				result.add(item);
		for (CatalogSection section : children.getListOfCatalogSections())
			result = section.searchTag(tag, result);
		return result;
	}

	/** Puts every tag of this tree into the map, keyed in lower case, and returns the map. */
	public HashMap<String, String> getFilter(HashMap<String, String> tagMap) {
		for (Item item : listOfItems)
			for (String tag : item.getTags().split(","))
				if (tag.trim().length() > 0)
					tagMap.put(tag.trim().toLowerCase(), tag.trim());
		for (CatalogSection section : children.getListOfCatalogSections())
			tagMap = section.getFilter(tagMap);
		return tagMap;
	}

	Item getMenuItemByID(int id) {
		for (Item item : listOfItems)
			if (item.getId() == id)
				return item;
		return children.getMenuItemByID(id);
	}

	void resetMenuItems() {
		for (Item item : listOfItems) {
			item.setInCart(false);
			item.resetItem();
		}
		children.resetMenuItems();
	}
}
