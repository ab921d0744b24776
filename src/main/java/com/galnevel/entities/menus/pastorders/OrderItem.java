/*
 * Builds one past order from its JSON into an Order record plus a list of ordered items. It
 * crosses a Parcel by writing the whole object through Java serialisation, which needs Order and
 * every Item to be Serializable.
 */
package com.galnevel.entities.menus.pastorders;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One past order: `{"Order": {id, modified (epoch seconds), ordertype "1"|"2"|"3", ...},
 * "Item": [items]}`. Parcelled through Java serialisation.
 */
public class OrderItem implements Parcelable, Serializable {

	/** The order record. */
	public static class Order implements Serializable {
		public String id;
		public long modified;
		public String ordertype;
	}

	public Order Order = new Order();
	public ArrayList<Item> Item_2 = new ArrayList<Item>();

	public OrderItem(JSONObject jsonObject) {
		JSONObject order = jsonObject.optJSONObject("Order");
		if (order != null) {
			Order.id = order.optString("id");
			Order.modified = order.optLong("modified");
			// isNull is true for both a missing key and JSON null, so either case leaves ordertype
			// null instead of the text optString would give.
			Order.ordertype = order.isNull("ordertype") ? null : order.optString("ordertype");
		}
		JSONArray items = jsonObject.optJSONArray("Item");
		// A missing "Item" array leaves the list empty; entries keep the array's order.
		for (int i = 0; items != null && i < items.length(); i++)
			Item_2.add(new Item(items.optJSONObject(i)));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
		public OrderItem createFromParcel(Parcel in) {
			return (OrderItem) in.readSerializable();
		}

		public OrderItem[] newArray(int size) {
			return new OrderItem[size];
		}
	};
}
