package com.galnevel.entities.menus.pastorders;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fan's past orders from /orders/order_history.json: `{"result": {"orders": [OrderItem...]}}`
 * (the `result` wrapper optional), newest first.
 */
public class PastOrders {

	public ArrayList<OrderItem> orders = new ArrayList<OrderItem>();

	public PastOrders(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("result"))
			jsonObject = jsonObject.getJSONObject("result");
		JSONArray array = jsonObject.getJSONArray("orders");
		for (int i = 0; i < array.length(); i++)
			orders.add(new OrderItem(array.getJSONObject(i)));
	}
}
