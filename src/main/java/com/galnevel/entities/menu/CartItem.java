package com.galnevel.entities.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One cart line: an item with the options and addons chosen for it, a count and instructions.
 * Its JSON in the order's `items` is `{id, name, quantity, price (one unit with its choices),
 * special_instruction, attributes: [{id, type "option"|"addon", name (group), choice, price}]}`.
 */
public class CartItem implements Serializable, Cloneable {

	private int id;
	private String name;
	private int itemCount;
	private float unitPrice;
	private String specialInstructions;
	private int locationCategoryID;
	private ArrayList<CartItemOption> optionsList = new ArrayList<CartItemOption>();
	private ArrayList<CartItemAddon> addonList = new ArrayList<CartItemAddon>();
	private Item item;

	/** Takes the item's current quantity, instructions and chosen options and addons. */
	public CartItem(Item item) {
		this.item = item;
		id = item.getId();
		name = item.getName();
		itemCount = item.getQuantity();
		specialInstructions = item.getSpecial_instruction();
		locationCategoryID = item.getLocationCategoryID();
		for (OptionItem optionItem : item.getOptions().getOptionItems())
			for (OptionAttributeOptions option : optionItem.getListOfOptionAttributeOptions())
				if (option.isInCart())
					optionsList.add(new CartItemOption(optionItem.getOptionTitle(), option));
		for (AddOnItem addOnItem : item.getAddOns().getListOfAddOnItem())
			for (AddonAttributeOptions addon : addOnItem.getListOfAddonAttributeOptions())
				if (addon.isInCart())
					addonList.add(new CartItemAddon(addOnItem.getAddOnTitle(), addon));
		setItemNetPrice(item);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The menu item this line was made from. */
	public Item getItem() {
		return item;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public int getLocationCategoryID() {
		return locationCategoryID;
	}

	public ArrayList<CartItemOption> getOptionsList() {
		return optionsList;
	}

	public ArrayList<CartItemAddon> getAddonList() {
		return addonList;
	}

	/** Prices one unit again: the item's price plus this line's options and addons. */
	public void setItemNetPrice(Item item) {
		unitPrice = item.getPrice();
		for (CartItemOption option : optionsList)
			unitPrice += option.getPrice();
		for (CartItemAddon addon : addonList)
			unitPrice += addon.getPrice();
		unitPrice = Math.round(unitPrice * 100) / 100f;
	}

	/** Price of the line for the given count, in whole cents (float sums drift: 3.2 + 1 is 4.2000003). */
	public float calculateNetPrice(int count) {
		return Math.round(unitPrice * count * 100) / 100f;
	}

	public float getItemNetPrice() {
		return calculateNetPrice(itemCount);
	}

	public JSONObject getCartJsonObject() {
		ArrayList<JSONObject> attributes = new ArrayList<JSONObject>();
		for (CartItemOption option : optionsList)
			attributes.add(attributeJson(option.getId(), "option", option.getTitle(), option.getName(), option.getPrice()));
		for (CartItemAddon addon : addonList)
			attributes.add(attributeJson(addon.getId(), "addon", addon.getTitle(), addon.getName(), addon.getPrice()));
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		map.put("quantity", itemCount);
		map.put("price", unitPrice);
		map.put("special_instruction", specialInstructions);
		map.put("attributes", new JSONArray(attributes));
		return new JSONObject(map);
	}

	private static JSONObject attributeJson(int id, String type, String title, String choice, float price) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", id);
		map.put("type", type);
		map.put("name", title);
		map.put("choice", choice);
		map.put("price", price);
		return new JSONObject(map);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
