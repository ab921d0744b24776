package com.galnevel.datamodel;

import android.location.Location;
import com.galnevel.datamodel.entities.CatalogDataModel;
import com.galnevel.datamodel.entities.CountryDataModel;
import com.galnevel.datamodel.entities.CurrencyDataModel;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationMessage;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.datamodel.entities.LocationPropertyTimingData;
import com.galnevel.datamodel.entities.LocationTaxDataModel;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the locations JSON from the server into LocationDataModel objects. Each nested block is
 * parsed only when its key is present. Once a nested parser returns, a failure inside it never
 * reaches the caller.
 */
public class JSONParsingData {

	// **************************************Parse Locations Data****************************************
	/**
	 * Parse data for locations
	 * 
	 * @param saved_result --data in json format
	 * @param parseListDataDelivery --list of Location data
	 * @return --list of Location data
	 */
	public ArrayList<LocationDataModel> setLocationData(JSONArray saved_result,
			ArrayList<LocationDataModel> parseListDataDelivery) {
		// The caller's list is appended to, not cleared, and the same instance is returned.
		// Calling this twice on one list gives duplicate entries.
		for (int i = 0; i < saved_result.length(); i++) {
			JSONObject jObject;
			try {
				// Each element is parsed on its own. Any exception, such as a missing required
				// key, a non-numeric id or APP_ID, or an unparsable coordinate, skips that
				// location only; the remaining elements are still parsed.
				jObject = saved_result.getJSONObject(i);
				// getInt accepts a number or a numeric string for ID. APP_ID must be an integer
				// string, or this location is skipped.
				LocationDataModel locationdata = new LocationDataModel(
						jObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
				locationdata.setApptab_id(jObject.getString(JSONConstants.APPTAB_ID));
				locationdata.setName(handleNullForString(
						jObject.getString(JSONConstants.NAME), null));
				locationdata.setBranch(handleNullForString(
						jObject.getString(JSONConstants.BRANCH), null));
				locationdata.setAddress1(handleNullForString(
						jObject.getString(JSONConstants.ADDRESS1), null));
				locationdata.setAddress2(handleNullForString(
						jObject.getString(JSONConstants.ADDRESS2), null));
				locationdata.setCity(handleNullForString(
						jObject.getString(JSONConstants.CITY), null));
				
				locationdata.setState(handleNullForString(
						jObject.getString(JSONConstants.STATE), null));
				
				locationdata.setZipcode(handleNullForString(
						jObject.getString(JSONConstants.ZIPCODE), null));
				
				locationdata.setPhone(handleNullForString(
						jObject.getString(JSONConstants.PHONE), null));
				
				locationdata.setEmail(handleNullForString(
						jObject.getString(JSONConstants.EMAIL), null));
				
				// The same second argument is passed for latitude and longitude. Everything else
				// on this level passes null.
				locationdata.setLatitude(handleNullForString(
						jObject.getString(JSONConstants.LATITUDE),"2147483647"));
				
				locationdata.setLongitude(handleNullForString(
						jObject.getString(JSONConstants.LONGITUDE),"2147483647"));
				
				// With org.json, a JSON null read through getString comes back as the text "null".
				// That is why the literal is compared here and throughout this class. Only
				// latitude is tested, so a non-numeric longitude throws in parseDouble and the
				// outer catch drops the whole location.
				if(locationdata.getLatitude()!=null && !locationdata.getLatitude().equalsIgnoreCase("null") && !locationdata.getLatitude().equalsIgnoreCase("")){
					double lat = Double.parseDouble(locationdata.getLatitude());
					double lon = Double.parseDouble(locationdata.getLongitude());
					Location loc = new Location("");
						loc.setLatitude(lat);
						loc.setLongitude(lon);
						locationdata.setDistanceFromCurLoc(loc);
				}
				// PROXIMITY_ADDED is required; a missing key skips the location before any nested
				// block is read.
				locationdata.setProximity_added(jObject.getString(JSONConstants.PROXIMITY_ADDED));
				// The nested parsers below return the same instance they were given. Reassigning
				// locationdata only keeps the flow uniform.
				if (jObject.has(JSONConstants.COUNTRY_MODEL)) {
					locationdata = setCountryDataModel(locationdata, jObject);
				}
				if (jObject.has(JSONConstants.CURRENCY_MODEL)) {
					locationdata = setCurrencyDataModel(locationdata, jObject);
				}
				if (jObject.has(JSONConstants.LOCATION_PROPERTY)) {
					locationdata = setLocationPropertyDataModel(locationdata, jObject);
				}
				if (jObject.has(JSONConstants.LOCATION_MESSAGE)) {
					locationdata = setLocationMessageDataModel(locationdata, jObject);
				}
				if(jObject.has(JSONConstants.LOCATION_TAX)){
					locationdata = setLocationTaxDataModel(locationdata, jObject);
				}
				if(jObject.has(JSONConstants.LOCATIONS_CATALOG)){
					locationdata = setCatalogDataModel(locationdata, jObject);
				}
				// The is_enable key is required once DeviceLocation is present; if it is missing,
				// the whole location is skipped.
				if(jObject.has("DeviceLocation")){
					JSONObject deviceLocationObject = jObject
							.getJSONObject("DeviceLocation");
					locationdata.setIsEnable(deviceLocationObject
							.getString("is_enable"));
				}
				// A location is added only after every step above succeeds, so the list never
				// holds a half-built entry from this method.
				parseListDataDelivery.add(locationdata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parseListDataDelivery;
	}


	/**
	 * Builds the tax list for a location. A null TAX_ID or LOCATION_ID becomes "0", and a null
	 * TAX, VAT or DISCOUNT becomes "". If an element fails, the entries parsed before it are still
	 * stored, so the list may be partial.
	 */
	private LocationDataModel setLocationTaxDataModel(LocationDataModel locationdata,JSONObject jObject) {
		ArrayList<LocationTaxDataModel> locationTaxDataModel = new ArrayList<LocationTaxDataModel>();
		try {
			JSONArray locationTaxArray = jObject.getJSONArray(JSONConstants.LOCATION_TAX);

			for (int j = 0; j < locationTaxArray.length(); j++) 
			{
				JSONObject jobjInner = locationTaxArray.getJSONObject(j);
				LocationTaxDataModel locationCategory = new LocationTaxDataModel();
				locationCategory.setTaxId(jobjInner.getString(JSONConstants.TAX_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.TAX_ID));
				locationCategory.setLocationID(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.LOCATION_ID));
				locationCategory.setTax(jobjInner.getString(JSONConstants.TAX).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.TAX));
				locationCategory.setVat(jobjInner.getString(JSONConstants.VAT).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.VAT));
				locationCategory.setDiscount(jobjInner.getString(JSONConstants.DISCOUNT).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.DISCOUNT));
				locationTaxDataModel.add(locationCategory);
			}

		} catch (JSONException j) {
			j.printStackTrace();
		}
		// This runs after the catch, so the location always gets a list, possibly empty or
		// partial.
		locationdata.setLocationCategories(locationTaxDataModel);
		return locationdata;
	}

	/**
	 * Builds the message list for a location. If an element fails, the messages parsed before it
	 * are kept.
	 */
	private LocationDataModel setLocationMessageDataModel(LocationDataModel locationdata,JSONObject jObject) {
		ArrayList<LocationMessage> locationMessageDataModel = new ArrayList<LocationMessage>();
		try {
			JSONArray locationMessageArray = jObject.getJSONArray(JSONConstants.LOCATION_MESSAGE);

			for (int j = 0; j < locationMessageArray.length(); j++) 
			{
				JSONObject jobjInner = locationMessageArray.getJSONObject(j);
				LocationMessage locationMessage = new LocationMessage();
				// The "null" check must come before getInt, because getInt throws on a JSON null.
				// A null id becomes 0.
				locationMessage.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
				locationMessage.setLocation_id(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.LOCATION_ID));
				locationMessage.setMessage(jobjInner.getString(JSONConstants.MESSAGE).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.MESSAGE));
				locationMessage.setMessage_type(jobjInner.getString(JSONConstants.MESSAGE_TYPE).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.MESSAGE_TYPE));
				locationMessage.setModified(jobjInner.getString(JSONConstants.MODIFIED).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.MODIFIED));
				locationMessageDataModel.add(locationMessage);
			}

		} catch (JSONException j) {
			j.printStackTrace();
		}
		locationdata.setLocationMessages(locationMessageDataModel);
		return locationdata;
	}


	/**
	 * Builds the catalog list for a location. Unlike the tax and message parsers, this catches
	 * every exception, but it also keeps a partial list.
	 */
	private LocationDataModel setCatalogDataModel(LocationDataModel locationdata,JSONObject jObject) {
		ArrayList<CatalogDataModel> catalogDataModels = new ArrayList<CatalogDataModel>();
		try {
			JSONArray locationsCatalogArray = jObject.getJSONArray(JSONConstants.LOCATIONS_CATALOG);

			for (int j = 0; j < locationsCatalogArray.length(); j++) 
			{
				JSONObject jobjInner = locationsCatalogArray.getJSONObject(j);
				CatalogDataModel catalogDataModel = new CatalogDataModel();
				catalogDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.ID));
				catalogDataModel.setApptab_id(jobjInner.getString(JSONConstants.APPTAB_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.APPTAB_ID));
				// The app id comes from AppConstants, not from the JSON element.
				catalogDataModel.setMobapp_id(AppConstants.APP_ID);
				catalogDataModel.setLocation_id(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.LOCATION_ID));
				catalogDataModel.setCatalog_id(jobjInner.getString(JSONConstants.CATALOG_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.CATALOG_ID));
				catalogDataModels.add(catalogDataModel);
			}

		} catch (Exception j) {
			j.printStackTrace();
		}
		// This runs after the catch, so a catalog list is always set, even when empty.
		locationdata.setCatalogDataModels(catalogDataModels);
		return locationdata;
	}

	/**
	 * Parses the property data of a location, with its timings, into the location data model
	 * 
	 * @param locationdata --Location data model
	 * @param jObject -- json object to be parsed
	 * @return --data model
	 */
	private LocationDataModel setLocationPropertyDataModel(LocationDataModel locationdata, JSONObject jObject){
		try {
			// Parses a single property object, not an array. Every key read without a has() check
			// is required. If one is missing, the whole property model is dropped, because the
			// setter on the location runs last inside the try.
			JSONObject jobjInner = jObject.getJSONObject(JSONConstants.LOCATION_PROPERTY);
			LocationPropertyDataModel locationPropertyDataModel = new LocationPropertyDataModel();

			locationPropertyDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
			// A JSON null here yields the fixed string shown, not the "0" passed as the second
			// argument for other values.
			locationPropertyDataModel.setTimezone(jobjInner.getString(JSONConstants.TIMEZONE).equalsIgnoreCase("null")?"02147483647":handleNullForString(jobjInner.getString(JSONConstants.TIMEZONE),"0"));
			locationPropertyDataModel.setOffday(jobjInner.getString(JSONConstants.OFF_DAY).equalsIgnoreCase("null")?"0":handleNullForString(jobjInner.getString(JSONConstants.OFF_DAY), null));
			locationPropertyDataModel.setIs_pickup(jobjInner.getString(JSONConstants.IS_PICKUP).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.IS_PICKUP));
			locationPropertyDataModel.setIs_delivery(jobjInner.getString(JSONConstants.IS_DELIVERY).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.IS_DELIVERY));
			locationPropertyDataModel.setIs_dine_in(jobjInner.getString(JSONConstants.IS_DINE_IN).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.IS_DINE_IN));
			// The property-level hours map a JSON null straight to "0:0:0" before any other
			// handling.
			locationPropertyDataModel.setPickup_hours_start(jobjInner.getString(JSONConstants.PICKUP_HOURS_START).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.PICKUP_HOURS_START),"0:0:0"));
			locationPropertyDataModel.setPickup_hours_end(jobjInner.getString(JSONConstants.PICKUP_HOURS_END).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.PICKUP_HOURS_END),"0:0:0"));
			locationPropertyDataModel.setDelivery_hours_start(jobjInner.getString(JSONConstants.DELIVERY_HOURS_START).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DELIVERY_HOURS_START),"0:0:0"));
			locationPropertyDataModel.setDelivery_hours_end(jobjInner.getString(JSONConstants.DELIVERY_HOURS_END).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DELIVERY_HOURS_END),"0:0:0"));
			locationPropertyDataModel.setDinein_hours_start(jobjInner.getString(JSONConstants.DINE_IN_HOURS_START).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DINE_IN_HOURS_START),"0:0:0"));
			locationPropertyDataModel.setDinein_hours_end(jobjInner.getString(JSONConstants.DINE_HOURS_END).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DINE_HOURS_END),"0:0:0"));
			locationPropertyDataModel.setDelivery_charge(jobjInner.getString(JSONConstants.DELIVERY_CHARGE).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DELIVERY_CHARGE));
			locationPropertyDataModel.setDelivery_tax(jobjInner.getString(JSONConstants.DELIVERY_TAX).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DELIVERY_TAX));
			locationPropertyDataModel.setDelivery_vat(jobjInner.getString(JSONConstants.DELIVERY_VAT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DELIVERY_VAT));
			locationPropertyDataModel.setPackaging_fee(jobjInner.getString(JSONConstants.PACKAGING_FEE).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.PACKAGING_FEE));
			locationPropertyDataModel.setPackaging_tax(jobjInner.getString(JSONConstants.PACKAGING_TAX).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.PACKAGING_TAX));
			locationPropertyDataModel.setPackaging_vat(jobjInner.getString(JSONConstants.PACKAGING_VAT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.PACKAGING_VAT));
			locationPropertyDataModel.setVat(jobjInner.getString(JSONConstants.VAT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.VAT));
			locationPropertyDataModel.setTax(jobjInner.getString(JSONConstants.TAX).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.TAX));
			locationPropertyDataModel.setDiscount(jobjInner.getString(JSONConstants.DISCOUNT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DISCOUNT));
			// FIRST_ORDER_DISCOUNT is optional. When it is absent, the setter is never called and
			// the model keeps its own default.
			if(jobjInner.has(JSONConstants.FIRST_ORDER_DISCOUNT)){
				locationPropertyDataModel.setFirst_order_discount(jobjInner.getString(JSONConstants.FIRST_ORDER_DISCOUNT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.FIRST_ORDER_DISCOUNT));
			}
			locationPropertyDataModel.setMin_order(jobjInner.getString(JSONConstants.MIN_ORDER).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.MIN_ORDER));
			locationPropertyDataModel.setLocation_id(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.LOCATION_ID));
			locationPropertyDataModel.setPickup_options(jobjInner.getString(JSONConstants.PICKUP_OPTIONS).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.PICKUP_OPTIONS), null));
			// The timing array is optional. When it is absent, no timing list is set at all,
			// rather than an empty one.
			if (jobjInner.has(JSONConstants.LOCATION_PROPERTY_TIMING)) {
				JSONArray jsonArraytiming = jobjInner.getJSONArray(
						JSONConstants.LOCATION_PROPERTY_TIMING);
				ArrayList<LocationPropertyTimingData> locationPropertyTimingDatas = new ArrayList<LocationPropertyTimingData>();
				for (int j = 0; j < jsonArraytiming.length(); j++) {
					JSONObject jObjectTiming = jsonArraytiming.getJSONObject(j);
					LocationPropertyTimingData propertyTimingData = new LocationPropertyTimingData();
					// A null day becomes "0" and a null id becomes 0. The "null" test again guards
					// getInt.
					propertyTimingData.setId(jObjectTiming.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jObjectTiming.getInt(JSONConstants.ID));
					propertyTimingData.setDay(jObjectTiming.getString(JSONConstants.DAY).equalsIgnoreCase("null")?"0":jObjectTiming.getString(JSONConstants.DAY));
					// Unlike the property-level hours, no "null" check comes before this call, so
					// the literal "null" is passed on to handleNullForString.
					propertyTimingData.setPickup_hours_start(handleNullForString(jObjectTiming.getString(JSONConstants.PICKUP_HOURS_START),"0:0:0"));
					propertyTimingData.setPickup_hours_end( handleNullForString(jObjectTiming.getString(JSONConstants.PICKUP_HOURS_END),"0:0:0"));
					propertyTimingData.setDelivery_hours_start(handleNullForString(jObjectTiming.getString(JSONConstants.DELIVERY_HOURS_START),"0:0:0"));
					propertyTimingData.setDelivery_hours_end(handleNullForString(jObjectTiming.getString(JSONConstants.DELIVERY_HOURS_END),"0:0:0"));
					propertyTimingData.setDinein_hours_start(handleNullForString(jObjectTiming.getString(JSONConstants.DINE_IN_HOURS_START),"0:0:0"));
					propertyTimingData.setDinein_hours_end(handleNullForString(jObjectTiming.getString(JSONConstants.DINE_HOURS_END),"0:0:0"));
					// A timing element that fails aborts the whole property, because this loop
					// runs inside the same try as the property fields.
					propertyTimingData.setLocationPropertyID(jObjectTiming.getString(JSONConstants.LOCATION_PROPERTY_ID).equalsIgnoreCase("null")?0:jObjectTiming.getInt(JSONConstants.LOCATION_PROPERTY_ID));
					locationPropertyTimingDatas.add(propertyTimingData);
				}
				locationPropertyDataModel.setLocationPropertyTimingData(locationPropertyTimingDatas);
			}
			// The property model is set only if every required field and timing element parsed.
			// Otherwise the location keeps no property model.
			locationdata.setLocationPropertyDataModel(locationPropertyDataModel);

		} catch (JSONException j) {
			j.printStackTrace();
		}
		return locationdata;
	}


	/**
	 * Parses the currency data of a location into the location data model
	 * 
	 * @param locationdata -- model class for locations
	 * @param jObject --json object
	 */
	private LocationDataModel setCurrencyDataModel(LocationDataModel locationdata, JSONObject jObject){
		// Parses the currency object. A null symbol or code becomes "", and a null id becomes 0.
		JSONObject jobjInner;
		try {
			jobjInner = jObject.getJSONObject(JSONConstants.CURRENCY_MODEL);
			CurrencyDataModel currencyDataModel = new CurrencyDataModel();

			currencyDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
			currencyDataModel.setSymbol(jobjInner.getString(JSONConstants.SYMBOL).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.SYMBOL), null));
			currencyDataModel.setCode(jobjInner.getString(JSONConstants.CODE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.CODE), null));

			// The setter runs last, so a missing SYMBOL or CODE key leaves the location without a
			// currency model instead of a partial one.
			locationdata.setCurrencyDataModel(currencyDataModel);	
		} catch (JSONException j) {
			j.printStackTrace();
		}

		return locationdata;
	}


	/**
	 * Parses the country data of a location into the location data model
	 * 
	 * @param locationDataModel --model class for locations
	 * @param jObject --json object
	 */
	private LocationDataModel setCountryDataModel(LocationDataModel locationDataModel, JSONObject jObject) {
		// Parses the country object. Every text field maps a JSON null to "", and a null id maps
		// to 0.
		JSONObject jobjInner;
		try {
			jobjInner = jObject.getJSONObject(JSONConstants.COUNTRY_MODEL);
			CountryDataModel countryDataModel = new CountryDataModel();
			countryDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
			countryDataModel.setIso2(jobjInner.getString(JSONConstants.ISO2).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.ISO2), null));
			countryDataModel.setIso3(jobjInner.getString(JSONConstants.ISO3).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.ISO3), null));
			countryDataModel.setShort_name(jobjInner.getString(JSONConstants.SHORT_NAME).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.SHORT_NAME), null));
			countryDataModel.setLong_name(jobjInner.getString(JSONConstants.LONG_NAME).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.LONG_NAME), null));
			countryDataModel.setNumcode(jobjInner.getString(JSONConstants.NUMCODE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.NUMCODE), null));
			countryDataModel.setUn_member(jobjInner.getString(JSONConstants.UN_MEMBER).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.UN_MEMBER), null));
			countryDataModel.setCalling_code(jobjInner.getString(JSONConstants.CALLING_CODE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.CALLING_CODE), null));
			countryDataModel.setCctld(jobjInner.getString(JSONConstants.CCTID).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.CCTID), null));
			countryDataModel.setTimezone(jobjInner.getString(JSONConstants.TIMEZONE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.TIMEZONE), null));
			// As with currency, the model is attached only when every key is present; any
			// JSONException leaves the location without a country model.
			locationDataModel.setCountryDataModel(countryDataModel);
		} catch (JSONException j) {
			j.printStackTrace();
		}
		return locationDataModel;
	}

}
