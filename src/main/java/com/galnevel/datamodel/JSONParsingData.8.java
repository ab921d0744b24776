package com.galnevel.datamodel;
import android.location.Location;
import com.galnevel.datamodel.entities.InterestsInProfileDataModel;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationsInProfileDataModel;
import com.galnevel.datamodel.entities.PaymentSettingDataModel;
import com.galnevel.datamodel.entities.PreviewPushAppTabDataRecords;
import com.galnevel.datamodel.entities.PreviewPushAppsTabData;
import com.galnevel.datamodel.entities.PreviewPushGroupsData;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.ShippingAddress;
import com.galnevel.processorderflow.datamodel.MessageTypeInOrderDetailsEnum;
import com.galnevel.processorderflow.datamodel.Order;
import com.galnevel.processorderflow.datamodel.OrderDetails;
import com.galnevel.processorderflow.datamodel.OrderMessageDataModel;
import com.galnevel.processorderflow.datamodel.POFOrdersItem;
import com.galnevel.processorderflow.datamodel.POFOrdersItemsAddon;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetRedeemsModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParsingData{

	/*
	 * ==========================================================================
	 *  parsing order details
	 * ==========================================================================
	 */

	public OrderDetails getOrderDetails(JSONObject array)
	{

		// On any JSONException the caller gets this untouched empty OrderDetails, not the partly
		// filled orderDetails. A missing required key anywhere discards every section parsed
		// before it.
		OrderDetails list = new OrderDetails();
		OrderDetails orderDetails = new OrderDetails();
		try
		{

			//Order
			JSONObject orderJsonObject=array.getJSONObject(JSONConstants.ORDER);
			Order order = new Order();
			order.setId(orderJsonObject.getString(JSONConstants.ID));
			order.setAmount(orderJsonObject.getString("amount"));
			order.setDelivery_charge(orderJsonObject.getString("delivery_charge"));
			order.setEmail(orderJsonObject.getString(JSONConstants.EMAIL));
			order.setOrder_discount(orderJsonObject.getString("order_discount"));
			order.setOrder_tax(orderJsonObject.getString("order_tax"));
			order.setOrder_total(orderJsonObject.getString("order_total"));
			order.setOrdertype(orderJsonObject.getString("ordertype"));
			order.setSpecial_instruction(handleNullForString(orderJsonObject.getString("special_instruction"),null));
			order.setStatus(orderJsonObject.getString(JSONConstants.STATUS));
			// A null creation time falls back to the current epoch milliseconds, as a string.
			order.setCreated(handleNullForString(orderJsonObject.getString(JSONConstants.CREATED),""+System.currentTimeMillis()));
			orderDetails.setOrder(order);

			//shipping details
			JSONObject shippingJsonObject=array.getJSONObject(JSONConstants.SHIPPING_ADDRESS);
			ShippingAddress shippingAddress=new ShippingAddress();
			shippingAddress.setAddressLine1(handleNullForString(shippingJsonObject.getString("address_line_1"),null));
			shippingAddress.setAddressLine2(handleNullForString(shippingJsonObject.getString("address_line_2"),null));
			shippingAddress.setCity(handleNullForString(shippingJsonObject.getString(JSONConstants.CITY),null));
			shippingAddress.setFanEmail(handleNullForString(shippingJsonObject.getString(JSONConstants.EMAIL),null));
			shippingAddress.setName(shippingJsonObject.getString(JSONConstants.NAME));
			shippingAddress.setPhone(shippingJsonObject.getString(JSONConstants.PHONE));
			shippingAddress.setState(handleNullForString(shippingJsonObject.getString(JSONConstants.STATE),null));
			shippingAddress.setZipcode(handleNullForString(shippingJsonObject.getString(JSONConstants.ZIPCODE),null));
			orderDetails.setShippingAddress(shippingAddress);

			//Location details
			JSONObject locationJsonObject=array.getJSONObject(JSONConstants.LOCATION);
			LocationDataModel locationdata=new LocationDataModel(locationJsonObject.getInt(JSONConstants.ID), locationJsonObject.getInt(JSONConstants.MOBAPP_ID), locationJsonObject.getString(JSONConstants.CREATED), locationJsonObject.getString(JSONConstants.MODIFIED));
			locationdata.setApptab_id(locationJsonObject.getString(JSONConstants.APPTAB_ID));
			locationdata.setName(locationJsonObject.getString(JSONConstants.NAME));
			locationdata.setBranch(locationJsonObject.getString(JSONConstants.BRANCH));
			locationdata.setAddress1(locationJsonObject.getString(JSONConstants.ADDRESS1));
			locationdata.setAddress2(locationJsonObject.getString(JSONConstants.ADDRESS1));
			locationdata.setCity(locationJsonObject.getString(JSONConstants.CITY));
			locationdata.setState(locationJsonObject.getString(JSONConstants.STATE));
			locationdata.setCountry_id(locationJsonObject.getString(JSONConstants.COUNTRY_ID));
			locationdata.setZipcode(locationJsonObject.getString(JSONConstants.ZIPCODE));
			locationdata.setPhone(locationJsonObject.getString(JSONConstants.PHONE));
			locationdata.setEmail(locationJsonObject.getString(JSONConstants.EMAIL));
			locationdata.setLatitude(locationJsonObject.getString(JSONConstants.LATITUDE));
			locationdata.setLongitude(locationJsonObject.getString(JSONConstants.LONGITUDE));

			// Coordinates are attached only when latitude is present and not "null" or empty. Both
			// values must then parse as doubles.
			if(locationdata.getLatitude()!=null&&!locationdata.getLatitude().equalsIgnoreCase("null")&&!locationdata.getLatitude().equalsIgnoreCase("")){
				double lat =Double.parseDouble(locationdata.getLatitude());
				double lon = Double.parseDouble(locationdata.getLongitude());
				Location loc = new Location("");
				loc.setLatitude(lat);
				loc.setLongitude(lon);
				locationdata.setDistanceFromCurLoc(loc);
			}
			// A literal "null" sort order maps to 0. Any other non-numeric value makes getInt
			// throw, which empties the whole result.
			locationdata.setSortOrder(locationJsonObject.getString(JSONConstants.SORTORDER).equalsIgnoreCase("null")?0:locationJsonObject.getInt(JSONConstants.SORTORDER));
			// Currency is optional. Without the currency block, the location keeps no symbol.
			if (locationJsonObject.has(JSONConstants.CURRENCY_MODEL)) {
				JSONObject jsonObject2=locationJsonObject.getJSONObject(JSONConstants.CURRENCY_MODEL);
				locationdata.setCurrency(jsonObject2.getString(JSONConstants.SYMBOL));
			}

			// Method to get "Order Messages"
			ArrayList<OrderMessageDataModel> orderMessagesList = new ArrayList<OrderMessageDataModel>();
			// The message block is parsed only when it is a JSON object. Any other type leaves the
			// message list empty instead of throwing.
			if (locationJsonObject.has(JSONConstants.ORDER_MESSAGE) && locationJsonObject.get(JSONConstants.ORDER_MESSAGE) instanceof JSONObject) {
				OrderMessageDataModel orderMessageDataModel = new OrderMessageDataModel();
				JSONObject orderMessageArray = locationJsonObject.getJSONObject(JSONConstants.ORDER_MESSAGE);
				JSONArray jsonArray;
				if (orderMessageArray!=null){
					// Parsing "Dispatch" order messages
					if (orderMessageArray.has("dispatch")){
						jsonArray = orderMessageArray.getJSONArray("dispatch");
						for (int i=0;i<jsonArray.length();i++){
							orderMessageDataModel = new OrderMessageDataModel();
							orderMessageDataModel.setOrderDetailsEnum(MessageTypeInOrderDetailsEnum.DISPATCH);
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// A message without an id gets "-1" and one without text gets "".
							orderMessageDataModel.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
							orderMessageDataModel.setMessage(handleNullForString(jsonObject.getString(JSONConstants.MESSAGE),""));
							orderMessagesList.add(orderMessageDataModel);
						}
					}
					// Parsing "Reject" order messages
					if (orderMessageArray.has("reject")){
						jsonArray = orderMessageArray.getJSONArray("reject");
						for (int i=0;i<jsonArray.length();i++){
							orderMessageDataModel = new OrderMessageDataModel();
							orderMessageDataModel.setOrderDetailsEnum(MessageTypeInOrderDetailsEnum.REJECT);
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							orderMessageDataModel.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
							orderMessageDataModel.setMessage(handleNullForString(jsonObject.getString(JSONConstants.MESSAGE),""));
							orderMessagesList.add(orderMessageDataModel);
						}
					}
					// Parsing "Confirm" order messages
					if (orderMessageArray.has("confirm")){
						jsonArray = orderMessageArray.getJSONArray("confirm");
						for (int i=0;i<jsonArray.length();i++){
							orderMessageDataModel = new OrderMessageDataModel();
							orderMessageDataModel.setOrderDetailsEnum(MessageTypeInOrderDetailsEnum.CONFIRM);
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							orderMessageDataModel.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
							orderMessageDataModel.setMessage(handleNullForString(jsonObject.getString(JSONConstants.MESSAGE),""));
							orderMessagesList.add(orderMessageDataModel);
						}
					}
				}
			}
			orderDetails.setMessageDataModels(orderMessagesList);
			orderDetails.setLocationDataModel(locationdata);

			JSONArray ordersItemsObject=array.getJSONArray(JSONConstants.ORDERS_ITEM);
			POFOrdersItem pofOrdersItem;
			JSONObject jsonObject;
			ArrayList<POFOrdersItem> pofOrdersItemsArrayList=new ArrayList<POFOrdersItem>();
			for (int i=0; i<ordersItemsObject.length(); i++){
				pofOrdersItem= new POFOrdersItem();
				jsonObject=ordersItemsObject.getJSONObject(i);
				pofOrdersItem.setOrder_id(jsonObject.getString("order_id"));
				pofOrdersItem.setQuantity(jsonObject.getString("quantity"));

				Item item=new Item();
				JSONObject itemObject=jsonObject.getJSONObject("Item");
				item.setId(itemObject.has("id")?itemObject.getInt("id"):null);
				item.setName(itemObject.has("name")?itemObject.getString("name"):null);
				// The instruction is read from the order-item object, not from "Item". A missing
				// key gives "NONE" and a JSON null gives "".
				item.setSpecial_instruction(jsonObject.has("special_instruction")?handleNullForString(jsonObject.getString("special_instruction"),null):"NONE");
				item.setDescription(itemObject.has("description")?itemObject.getString("description"):null);

				// isNull is true for an absent key as well as a JSON null, so either case gives 0.
				item.setPrice(itemObject.isNull("price")?0:(float)itemObject.getDouble("price"));
				item.setQuantity(itemObject.isNull("quantity")?0:itemObject.getInt("quantity"));
				pofOrdersItem.setItem(item);

				ArrayList<POFOrdersItemsAddon> pofOrdersItemsAddons=new ArrayList<POFOrdersItemsAddon>();
				// Every order item must carry an "OrdersItemsAddon" array, even an empty one. Each
				// addon needs both "Attribute" and "AttributeOption" objects.
				JSONArray orderItemAddonObject=jsonObject.getJSONArray("OrdersItemsAddon");
				for (int j=0; j< orderItemAddonObject.length(); j++){
					POFOrdersItemsAddon pofOrdersItemsAddon=new POFOrdersItemsAddon();
					JSONObject orderItemAddonObjectChild=orderItemAddonObject.getJSONObject(j);
					String type=orderItemAddonObjectChild.getJSONObject("Attribute").getString("type");
					type=handleNullForString(type,null);
					pofOrdersItemsAddon.setType(type);
					pofOrdersItemsAddon.setTitle(orderItemAddonObjectChild.getJSONObject("Attribute").getString("name"));
					pofOrdersItemsAddon.setValue(orderItemAddonObjectChild.getJSONObject("AttributeOption").getString("name"));
					pofOrdersItemsAddon.setPrice(orderItemAddonObjectChild.getJSONObject("AttributeOption").getString("price"));
					pofOrdersItemsAddons.add(pofOrdersItemsAddon);
				}
				pofOrdersItem.setOrdersItemsAddons(pofOrdersItemsAddons);
				pofOrdersItemsArrayList.add(pofOrdersItem);

			}
			orderDetails.setPofOrdersItem(pofOrdersItemsArrayList);
			list= orderDetails;
		}catch (JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	/*
	 * ==========================================================================
	 *  functions to parse data from JSON objects
	 * ==========================================================================
	 */

	public PaymentSettingDataModel setPaymentSettingData(JSONObject object) {
		// Payment keys other than CC_AVENUE, PAYPAL_CUSTOMER and STRIPE_CUSTOMER are required. If
		// one is missing, the fields set before it stay set and the partly filled model is still
		// returned.
		PaymentSettingDataModel paymentsettingdata= new PaymentSettingDataModel();
		try {
			paymentsettingdata.setIs2checkout(object.getString(JSONConstants.TWO_CHECKOUT));
			paymentsettingdata.setCod(object.getString(JSONConstants.COD));
			if(object.has(JSONConstants.CC_AVENUE)){
				paymentsettingdata.setCcavenue(object.getString(JSONConstants.CC_AVENUE));
			}
			paymentsettingdata.setStripe(object.getString(JSONConstants.STRIPE));
			paymentsettingdata.setPaypal(object.getString(JSONConstants.PAYPAL));
			paymentsettingdata.setCitrus_payment(object.getString(JSONConstants.CITRUS_PAYMENT));
			if(object.has(JSONConstants.PAYPAL_CUSTOMER))
				paymentsettingdata.setClient_id(object.getJSONObject(JSONConstants.PAYPAL_CUSTOMER).getString(JSONConstants.CLIENT_ID));
			if(object.has(JSONConstants.STRIPE_CUSTOMER))
				paymentsettingdata.setStripe_publishable_key(object.getJSONObject(JSONConstants.STRIPE_CUSTOMER).getString(JSONConstants.STRIPE_PUBLISHABLE_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paymentsettingdata;
	}

	// setting data of PreviewPush as ArrayList
	public ArrayList<PreviewPushAppsTabData> setPreviewPushAppsTabDatas(JSONArray jsonArray){
		ArrayList<PreviewPushAppsTabData> list = new ArrayList<PreviewPushAppsTabData>();
		try{
			for (int i = 0; i<jsonArray.length(); i++){
				JSONObject object = jsonArray.getJSONObject(i);
				JSONObject appsTabObject = object.getJSONObject(JSONConstants.APPTAB);

				PreviewPushAppsTabData previewPushAppsTabData = new PreviewPushAppsTabData();
				previewPushAppsTabData.setAppTab_id(appsTabObject.getString(JSONConstants.ID));
				previewPushAppsTabData.setTabCustomName(appsTabObject.getString(JSONConstants.TABCUSTOMNAME));
				previewPushAppsTabData.setAppTab_tab_id(appsTabObject.getString(JSONConstants.TAB_ID));

				JSONObject tabObject = object.getJSONObject(JSONConstants.TAB);
				previewPushAppsTabData.setTab_id(tabObject.getString(JSONConstants.ID));
				previewPushAppsTabData.setTabName(tabObject.getString(JSONConstants.TABNAME));
				previewPushAppsTabData.setPageTabName(tabObject.getString(JSONConstants.PAGETABNAME));
				previewPushAppsTabData.setModelName(tabObject.getString(JSONConstants.MODEL_NAME));
				list.add(previewPushAppsTabData);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	// setting data of PreviewPush groups from key/name pairs
	public ArrayList<PreviewPushGroupsData> setPreviewPushGroupTabDatas(JSONObject jsonObject){
		ArrayList<PreviewPushGroupsData> list = new ArrayList<PreviewPushGroupsData>();
		PreviewPushGroupsData previewPushGroupsData = new PreviewPushGroupsData();

		try{
			String currentDynamicKey;
			Iterator<String> keys = jsonObject.keys( );
			while( keys.hasNext( ) ) {
				previewPushGroupsData = new PreviewPushGroupsData();
				currentDynamicKey = keys.next( );
				previewPushGroupsData.setId(currentDynamicKey);
				previewPushGroupsData.setName(jsonObject.getString(currentDynamicKey));
				list.add(previewPushGroupsData);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	// setting data of PreviewPush app tab records from key/name pairs
	public ArrayList<PreviewPushAppTabDataRecords> setPreviewPushAppTabDataRecords(JSONObject jsonObject){
		ArrayList<PreviewPushAppTabDataRecords> list = new ArrayList<PreviewPushAppTabDataRecords>();
		PreviewPushAppTabDataRecords previewPushAppTabDataRecords = new PreviewPushAppTabDataRecords();
		previewPushAppTabDataRecords = new PreviewPushAppTabDataRecords();

		try{
			String currentDynamicKey;
			Iterator<String> keys = jsonObject.keys( );
			while( keys.hasNext( ) ) {
				previewPushAppTabDataRecords = new PreviewPushAppTabDataRecords();
				currentDynamicKey = keys.next( );
				previewPushAppTabDataRecords.setId(currentDynamicKey);
				previewPushAppTabDataRecords.setName(jsonObject.getString(currentDynamicKey));
				list.add(previewPushAppTabDataRecords);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	// set data for the rewards that can be redeemed
	public ArrayList<SpendLoyaltyGetRedeemsModel> setRewardsData(
			JSONArray records) {
		ArrayList<SpendLoyaltyGetRedeemsModel> list = new ArrayList<SpendLoyaltyGetRedeemsModel>();
		try {
			for (int l=0; l<records.length(); l++){
				JSONObject currentJson = records.getJSONObject(l);
				SpendLoyaltyGetRedeemsModel pointsModel = new SpendLoyaltyGetRedeemsModel();

				pointsModel.setId(currentJson.getString("id"));
				pointsModel.setTitle(currentJson.getString("title"));
				pointsModel.setDescription(currentJson.getString("description"));

				pointsModel.setImage(currentJson.getString("image"));
				pointsModel.setRedemption_points(currentJson.getString("redemption_points"));

				list.add(pointsModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Catches every Exception, so a null array or a bad record returns the entries collected so
	 * far, possibly none. A missing id becomes "-1" and a missing name becomes "".
	 */
	public ArrayList<LocationsInProfileDataModel> setLocationsInLoginData(JSONArray jsonArray){
		ArrayList<LocationsInProfileDataModel> locationInLoginDataModal= new ArrayList<LocationsInProfileDataModel>();
		try{
			for (int i = 0; i<jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				LocationsInProfileDataModel locationsInLogindata= new LocationsInProfileDataModel();
				locationsInLogindata.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
				locationsInLogindata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME),""));
				locationInLoginDataModal.add(locationsInLogindata);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return locationInLoginDataModal;
	}

	/**
	 * Works like the location list. A null array is checked up front and gives an empty list.
	 */
	public ArrayList<InterestsInProfileDataModel> setInterestsInLoginData(JSONArray jsonArray){
		ArrayList<InterestsInProfileDataModel> locationInLoginDataModal= new ArrayList<InterestsInProfileDataModel>();
		if(jsonArray!=null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					InterestsInProfileDataModel locationsInLogindata = new InterestsInProfileDataModel();
					locationsInLogindata.setId(handleNullForString(jsonObject.getString(JSONConstants.ID), "-1"));
					locationsInLogindata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), ""));
					locationInLoginDataModal.add(locationsInLogindata);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locationInLoginDataModal;
	}

	/*
	 * ==========================================================================
	 *  helpers turning null-like strings into default values
	 * ==========================================================================
	 */

	public int handleNullForInt(String string, int defValue) {
		int retValue = 0;
		if(defValue!=-1) {
			retValue=defValue;
		}
		if(string!=null&&!string.equalsIgnoreCase("null")) {
			retValue = Integer.parseInt(string);
		}
		return retValue;
	}

	/**
	 * org.json's getString turns a JSON null into the text "null", so that text (any case) is
	 * treated like a missing value. A null default becomes "", so (null, null) gives "", ("NULL",
	 * "x") gives "x" and ("abc", "x") gives "abc".
	 */
	public String handleNullForString(String string, String defValue) {
		String retValue = "";
		if(defValue!=null) {
			retValue=defValue;
		}
		if(string!=null&&!string.equalsIgnoreCase("null")) {
			retValue = string;
		}
		return retValue;
	}

	/**
	 * Boolean.parseBoolean accepts only "true" in any case. So "yes" or "1" gives false rather
	 * than the default.
	 */
	public boolean handleNullForBoolean(String string, boolean defValue) {
		boolean retValue = defValue;
		if(string!=null&&!string.equalsIgnoreCase("null")) {
			retValue = Boolean.parseBoolean(string);
		}
		return retValue;
	}

	public long handleNullForLong(String string) {
		long retValue = 0;
		return retValue;
	}
}
