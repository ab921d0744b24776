package com.galnevel.entities.menus.pastorders;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An item of a past order: `{id, name, price, OrdersItem {quantity}, attributes [...],
 * Rating {itemrating} (optional), fanrating {rating} (optional)}`.
 */
public class Item implements Serializable {

	/** The order line: how many were ordered (editable before re-ordering). */
	public static class OrdersItem implements Serializable {
		public int quantity;
	}

	/** The item's average rating. */
	public static class ItemRating implements Serializable {
		public float itemrating;
	}

	/** The signed-in fan's rating of the item. */
	public static class FanRating implements Serializable {
		public float rating;
	}

	public int id;
	public String name;
	public String price;
	public OrdersItem OrdersItem = new OrdersItem();
	public ArrayList<Attribute> attributes = new ArrayList<Attribute>();
	public ItemRating Rating;
	public FanRating fanrating;
	public boolean isInCart;

	public Item(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		name = jsonObject.optString("name");
		price = jsonObject.optString("price");
		JSONObject object = jsonObject.optJSONObject("OrdersItem");
		if (object != null)
			OrdersItem.quantity = object.optInt("quantity");
		JSONArray array = jsonObject.optJSONArray("attributes");
		for (int i = 0; array != null && i < array.length(); i++)
			attributes.add(new Attribute(array.optJSONObject(i)));
		object = jsonObject.optJSONObject("Rating");
		if (object != null) {
			Rating = new ItemRating();
			Rating.itemrating = (float) object.optDouble("itemrating", 0);
		}
		object = jsonObject.optJSONObject("fanrating");
		if (object != null) {
			fanrating = new FanRating();
			fanrating.rating = (float) object.optDouble("rating", 0);
		}
	}
}
